package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class OkClickListener extends AlertOkListener {
	OkClickListener(QWallActivity owner) {
		super(owner);
	}
}
