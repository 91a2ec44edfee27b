package com.evteria.NetworkAssistant.core;

import android.content.Context;

import unnamed.BootPrefs;

/**
 * Puts the firewall's saved rules back in place after a boot.
 */
final class BootWorker extends Thread {
	private final BootReceiver receiver;
	private final Context context;

	BootWorker(BootReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		if (BootPrefs.applyRules(context) != 0) {
			// no root or the script failed: the wall is off until it is switched on again
			BootPrefs.setWallState(context, false);
		}
	}
}
