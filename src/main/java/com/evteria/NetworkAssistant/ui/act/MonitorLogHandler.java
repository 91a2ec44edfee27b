/*
 * Main-thread Handler that, on message 1001 from MonitorLogLoader, hands the collected logEntries
 * to logLayout; other messages are ignored.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;

final class MonitorLogHandler extends Handler {

	MonitorLogHandler(ActMonitorLog actmonitorlog) {
		super();
		monitor = actmonitorlog;
	}

	@Override
	public final void handleMessage(Message message) {
		if (1001 == message.what) {
			monitor.logLayout.setEntries(monitor.logEntries);
			return;
		} else {
			return;
		}
	}

	final ActMonitorLog monitor;
}
