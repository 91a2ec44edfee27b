package com.evteria.compress.act;

import unnamed.ProxyStateListener;

/**
 * Stop results arrive through the start-named methods: onStartSuccess means the stop finished.
 * Each result is posted to the UI thread.
 */
final class ProxyStopCallback implements ProxyStateListener {
	
	final ActCompressSetting setting;
	
	ProxyStopCallback(ActCompressSetting compressSetting) {
		setting = compressSetting;
	}

	@Override
	public final void onStartFailed() {
		setting.runOnUiThread(new ProxyStopStateTask(this));
	}

	@Override
	public final void onStartSuccess() {
		setting.runOnUiThread(new ProxyStopDoneTask(this));
	}

	@Override
	public final void onStartError() {
		setting.runOnUiThread(new ProxyStopResetTask(this));
	}
	
}
