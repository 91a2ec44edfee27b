package com.evteria.NetworkAssistant.service;

import unnamed.DebugLog;
import unnamed.ProxyStateListener;

/**
 * Hears the outcome of the rules that ConnectChangeTask re-applies; it only logs it.
 */
final class RulesReapplyListener implements ProxyStateListener {
	final ConnectChangeTask task;

	RulesReapplyListener(ConnectChangeTask task) {
		this.task = task;
	}

	@Override
	public final void onUnsupported() {
		DebugLog.log("firewall", "rules not re-applied: no root");
	}

	@Override
	public final void onSuccess() {
		DebugLog.log("firewall", "rules re-applied");
	}

	@Override
	public final void onFailure() {
		DebugLog.log("firewall", "rules could not be re-applied");
	}
}
