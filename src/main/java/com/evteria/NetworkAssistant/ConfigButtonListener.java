package com.evteria.NetworkAssistant;

/**
 * Opens the location screen, which finds the carrier's traffic query command.
 */
final class ConfigButtonListener extends StartScreenListener {
	ConfigButtonListener(SettingActivity owner) {
		super(owner, QLocationActivity.class);
	}
}
