package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;

/**
 * The monitor tab's poll: 3001 redraws the dial and prompt from the current plan (each redraw
 * queues the next 3001 three seconds later); 1003 carries a Boolean and marks the tab for refresh.
 */
final class TrafficMonitorHandler extends Handler {
	final ActTrafficMonitor monitor;

	TrafficMonitorHandler(ActTrafficMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 3001) {
			monitor.refreshTrafficStatus();
		} else if (msg.what == 1003) {
			ActTrafficMonitor.access$100(monitor, ((Boolean) msg.obj).booleanValue());
		}
	}
}
