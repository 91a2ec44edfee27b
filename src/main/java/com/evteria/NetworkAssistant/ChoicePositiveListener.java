package com.evteria.NetworkAssistant;

/**
 * Confirms switching the wall on or off; see RemindPositiveListener.
 */
final class ChoicePositiveListener extends RemindPositiveListener {
	ChoicePositiveListener(QWallActivity activity) {
		super(activity);
	}
}
