/*
 * Turns the three proxy start results into UI work: each is posted with runOnUiThread as a task
 * that updates the switch, the saved flags and a toast.
 */
package com.evteria.compress.act;

import unnamed.ProxyStateListener;

final class ProxyStartCallback implements ProxyStateListener {
	
	final ActCompressSetting setting;

	ProxyStartCallback(ActCompressSetting compressSetting) {
		setting = compressSetting;
	}
	
	@Override
	public final void onUnsupported() {
		setting.runOnUiThread(new ProxyStartFailedTask(this));
	}

	@Override
	public final void onSuccess() {
		setting.runOnUiThread(new ProxyStartSuccessTask(this));
	}

	@Override
	public final void onFailure() {
		setting.runOnUiThread(new ProxyStartErrorTask(this));
	}
	
}
