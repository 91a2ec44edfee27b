/*
 * Confirm action for the no-network dialog that SettingHandler raises on message 2003. It opens
 * the system wireless settings screen from the handler's activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.provider.Settings;

import unnamed.DialogCallback;

final class WirelessSettingsCallback implements DialogCallback {
	final SettingHandler settingHandler;

	WirelessSettingsCallback(SettingHandler settingHandler) {
		this.settingHandler = settingHandler;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		settingHandler.activity.startActivity(intent);
	}
}
