package com.evteria.NetworkAssistant;

/**
 * The More item that opens the reminder and float window settings.
 */
final class SettingClickListener extends StartScreenListener {
	SettingClickListener(MoreActivity owner) {
		super(owner, RemindSettingActivity.class);
	}
}
