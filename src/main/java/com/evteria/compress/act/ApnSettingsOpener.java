/*
 * Confirm action of the dialog shown while compression is being turned off: opens the system APN
 * settings so the user can switch back to the carrier access point by hand.
 */
package com.evteria.compress.act;

import android.content.Intent;

import unnamed.DialogCallback;

final class ApnSettingsOpener implements DialogCallback {

	final CompressSwitchListener switchListener;
	
	ApnSettingsOpener(CompressSwitchListener compressSwitchListener) {
		switchListener = compressSwitchListener;
	}
	
	@Override
	public final void onConfirm() {
		Intent shrinkIntent = new Intent("android.settings.APN_SETTINGS");
		switchListener.setting.startActivity(shrinkIntent);
	}

}
