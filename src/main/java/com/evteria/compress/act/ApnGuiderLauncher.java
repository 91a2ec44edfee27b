/*
 * Confirm action of a dialog that opens the APN creation guide from the compression settings
 * screen and expects a result back.
 */
package com.evteria.compress.act;

import android.content.Intent;

import unnamed.DialogCallback;

/**
 * 启动接入点创建向导
 */
final class ApnGuiderLauncher implements DialogCallback {

	final CompressSwitchListener switchListener;

	ApnGuiderLauncher(CompressSwitchListener compressSwitchListener) {
		switchListener = compressSwitchListener;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(switchListener.setting, ActCompressApnGuider.class);
		// The guide receives compress_setting set to "1"; request code 100 identifies its result
		// when it returns to ActCompressSetting.
		intent.putExtra("compress_setting", "1");
		switchListener.setting.startActivityForResult(intent, 100);
	}
	
}
