package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;

import unnamed.ProxyStateListener;

/**
 * Turns the outcome of a firewall close attempt into the empty messages that FirewallCloseHandler
 * reads: unsupported posts 1001, success 1000 and failure 1002.
 */
final class FirewallCloseResultCallback implements ProxyStateListener {
	final ActFireWall activity;
	private final Handler handler;
	FirewallCloseResultCallback(ActFireWall act, Handler handler) {
		this.activity = act;
		this.handler = handler;
	}

	@Override
	public final void onUnsupported() {
		this.handler.sendEmptyMessage(1001);
	}

	@Override
	public final void onSuccess() {
		this.handler.sendEmptyMessage(1000);
	}

	@Override
	public final void onFailure() {
		this.handler.sendEmptyMessage(1002);
	}

}
