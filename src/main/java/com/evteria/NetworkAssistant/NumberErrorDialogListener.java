package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class NumberErrorDialogListener extends AlertOkListener {
	NumberErrorDialogListener(QCommandActivity owner) {
		super(owner);
	}
}
