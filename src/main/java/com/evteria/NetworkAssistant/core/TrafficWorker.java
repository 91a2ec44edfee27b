package com.evteria.NetworkAssistant.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Runs NetWorkService's monitors: every message goes to each monitor, and a poll (54870) queues
 * the next one pollInterval ms later. A null looper means the calling thread's.
 */
final class TrafficWorker extends Handler {
	/** 4500 ms while the screen is in use, 300000 ms while it is off (NetWorkService.LockReceiver). */
	static int pollInterval = 4500;

	private final ArrayList<NetMonitor> monitors;

	TrafficWorker(Looper looper, ArrayList<NetMonitor> monitors) {
		super(looper != null ? looper : Looper.myLooper());
		this.monitors = monitors;
	}

	@Override
	public void handleMessage(Message msg) {
		for (NetMonitor monitor : monitors) {
			try {
				monitor.handle(msg);
				monitor.ok = true;
			} catch (Throwable e) {
				// a missing native library or a failed database write leaves this monitor not ok
				monitor.ok = false;
				e.printStackTrace();
			}
		}
		if (msg.what == 54870) {
			removeMessages(54870);
			sendEmptyMessageDelayed(54870, pollInterval);
		}
	}
}
