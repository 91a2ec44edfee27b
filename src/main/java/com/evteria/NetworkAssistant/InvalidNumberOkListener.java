package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class InvalidNumberOkListener extends AlertOkListener {
	InvalidNumberOkListener(SettingActivity owner) {
		super(owner);
	}
}
