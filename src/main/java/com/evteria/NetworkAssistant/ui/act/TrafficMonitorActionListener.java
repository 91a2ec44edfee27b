package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;

import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;

/**
 * Opens the screen of a monitor list row: 1 traffic info, 2 firewall, 3 calibration of the used
 * traffic (the settings screen, whose result ActTrafficMonitor takes as request 200001), 4
 * residual flows, 5 the monitor log.
 */
final class TrafficMonitorActionListener implements IndexSelectListener {
	final ActTrafficMonitor monitor;

	TrafficMonitorActionListener(ActTrafficMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onIndexSelect(int index) {
		switch (index) {
		case 1:
			ActTrafficMonitor.access$200(monitor);
			break;
		case 2:
			ActTrafficMonitor.access$300(monitor);
			break;
		case 3:
			monitor.startActivityForResult(new Intent(monitor, ActGPRSSetting.class), 200001);
			break;
		case 4:
			ActTrafficMonitor.access$600(monitor);
			break;
		case 5:
			ActTrafficMonitor.access$700(monitor);
			break;
		default:
			break;
		}
	}
}
