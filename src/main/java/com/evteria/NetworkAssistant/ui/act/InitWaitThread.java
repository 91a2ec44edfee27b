package com.evteria.NetworkAssistant.ui.act;

import android.os.SystemClock;

/**
 * Keeps the splash up for one second, then tells the splash handler to go on (message 1001).
 */
final class InitWaitThread extends Thread {
	final ActLogo activity;

	InitWaitThread(ActLogo activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SystemClock.sleep(1000L);
		this.activity.splashView.sendEmptyMessage(1001);
	}
}
