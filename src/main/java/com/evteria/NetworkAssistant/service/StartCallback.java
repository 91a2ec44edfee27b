package com.evteria.NetworkAssistant.service;

import com.evteria.NetworkAssistant.ui.act.ActReatartProxyService;

import unnamed.DebugLog;
import unnamed.ProxyStateListener;

/**
 * Outcome of a proxy start that ProxyChangeTask asked for after a network change. Without root the
 * user is asked through the notification of ActReatartProxyService, as after an automatic start.
 */
final class StartCallback implements ProxyStateListener {

	final ProxyChangeTask task;

	StartCallback(ProxyChangeTask task) {
		this.task = task;
	}

	@Override
	public final void onUnsupported() {
		ActReatartProxyService.showStoppedNotification(task.context);
	}

	@Override
	public final void onSuccess() {
		DebugLog.log("ProxyChangeTask", "proxy started");
	}

	@Override
	public final void onFailure() {
		DebugLog.log("ProxyChangeTask", "proxy start failed");
	}
}
