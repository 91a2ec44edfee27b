/*
 * Creates the traffic float window and sends it update message 3 when the
 * "mobile_traffic_float_window" preference allows it.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.ui.control.window.TrafficFloatWindowManager;

import unnamed.PreferenceStore;

/**
 * 浮窗显示
 * 
 */
public final class FloatWindowTask extends BaseTask {

	/**
	 * Constructor
	 * 
	 * @param intent
	 *            the Intent
	 * @param context
	 *            the Context
	 */
	public FloatWindowTask(Intent intent, Context context) {
		super(intent, context);
	}

	@Override
	public final void run() {
		// The preference defaults to true, so the window is shown when the key was never stored.
		if (PreferenceStore.getInstance().getBoolean("mobile_traffic_float_window", true)) {
			TrafficFloatWindowManager manager = TrafficFloatWindowManager.getInstance();
			manager.create();
			manager.sendUpdateMessage(3);
		}
	}

}
