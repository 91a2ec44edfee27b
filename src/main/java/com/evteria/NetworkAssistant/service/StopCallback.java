package com.evteria.NetworkAssistant.service;

import unnamed.DebugLog;
import unnamed.ProxyStateListener;

/**
 * Outcome of a proxy stop that ProxyChangeTask asked for (data off, tethering, access point
 * changed); it is only logged.
 */
final class StopCallback implements ProxyStateListener {

	final ProxyChangeTask task;

	StopCallback(ProxyChangeTask task) {
		this.task = task;
	}

	@Override
	public final void onUnsupported() {
		DebugLog.log("ProxyChangeTask", "proxy stop needs root");
	}

	@Override
	public final void onSuccess() {
		DebugLog.log("ProxyChangeTask", "proxy stopped");
	}

	@Override
	public final void onFailure() {
		DebugLog.log("ProxyChangeTask", "proxy stop failed");
	}
}
