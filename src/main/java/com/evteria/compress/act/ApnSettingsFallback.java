/*
 * Confirm action of the "switch access point" dialog: opens the system APN settings screen so the
 * user can pick the required access point by hand.
 */
package com.evteria.compress.act;

import android.content.Intent;

import unnamed.DialogCallback;

/**
 * 打开接入点设置以切换接入点
 */
final class ApnSettingsFallback implements DialogCallback {
	
	final CompressSwitchListener switchListener;
	
	ApnSettingsFallback(CompressSwitchListener compressSwitchListener) {
		switchListener = compressSwitchListener;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent("android.settings.APN_SETTINGS");
		// Started without a result, so returning from settings calls nothing back here.
		switchListener.setting.startActivity(intent);
	}
	
}
