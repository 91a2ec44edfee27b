package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class ChoiceNegativeListener extends AlertOkListener {
	ChoiceNegativeListener(QWallActivity owner) {
		super(owner);
	}
}
