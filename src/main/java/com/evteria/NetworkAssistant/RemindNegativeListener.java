package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class RemindNegativeListener extends AlertOkListener {
	RemindNegativeListener(QWallActivity owner) {
		super(owner);
	}
}
