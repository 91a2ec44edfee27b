package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class LaterClickListener extends AlertOkListener {
	LaterClickListener(QUpdateDialog owner) {
		super(owner);
	}
}
