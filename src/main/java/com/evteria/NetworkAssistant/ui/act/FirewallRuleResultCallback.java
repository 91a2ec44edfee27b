package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;

import unnamed.DebugLog;
import unnamed.ProxyStateListener;

/**
 * Turns the result of applying firewall rules into empty messages for FirewallRulesHandler and
 * writes a debug line for each case: unsupported posts 1001, success 1003 and failure 1002.
 */
final class FirewallRuleResultCallback implements ProxyStateListener {
		final ActFireWall activity;

		private final Handler handler;

		FirewallRuleResultCallback(ActFireWall activity ,Handler handler) {
			this.activity = activity;
			this.handler = handler;
		}
		
		@Override
		public final void onUnsupported() {
			DebugLog.debug("Denied");
			this.handler.sendEmptyMessage(1001);
		}

		@Override
		public final void onSuccess() {
			DebugLog.debug("Success");
			this.handler.sendEmptyMessage(1003);
		}

		@Override
		public final void onFailure() {
			DebugLog.debug("Fail");
			this.handler.sendEmptyMessage(1002);
		}
	}
