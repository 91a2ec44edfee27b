package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;

import unnamed.ProxyStateListener;

/**
 * Reports the result of saving firewall rules to FirewallRulesHandler as empty messages: 1001 for
 * unsupported, 1004 for success so the handler shows the saved status, and 1002 for failure.
 */
final class FirewallSaveResultCallback implements ProxyStateListener {
	final ActFireWall activity;
	private final Handler handler;
	FirewallSaveResultCallback(ActFireWall act, Handler handler ) {
		this.activity = act;
		this.handler = handler;
	}

	@Override
	public final void onUnsupported() {
		this.handler.sendEmptyMessage(1001);
	}

	@Override
	public final void onSuccess() {
		this.handler.sendEmptyMessage(1004);
	}

	@Override
	public final void onFailure() {
		this.handler.sendEmptyMessage(1002);
	}
}
