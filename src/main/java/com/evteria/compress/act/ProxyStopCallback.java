package com.evteria.compress.act;

import unnamed.ProxyStateListener;

/**
 * Stop results: onSuccess means the stop finished.
 * Each result is posted to the UI thread.
 */
final class ProxyStopCallback implements ProxyStateListener {
	
	final ActCompressSetting setting;
	
	ProxyStopCallback(ActCompressSetting compressSetting) {
		setting = compressSetting;
	}

	@Override
	public final void onUnsupported() {
		setting.runOnUiThread(new ProxyStopStateTask(this));
	}

	@Override
	public final void onSuccess() {
		setting.runOnUiThread(new ProxyStopDoneTask(this));
	}

	@Override
	public final void onFailure() {
		setting.runOnUiThread(new ProxyStopResetTask(this));
	}
	
}
