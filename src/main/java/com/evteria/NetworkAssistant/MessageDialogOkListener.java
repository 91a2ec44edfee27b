package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class MessageDialogOkListener extends AlertOkListener {
	MessageDialogOkListener(MoreActivity owner) {
		super(owner);
	}
}
