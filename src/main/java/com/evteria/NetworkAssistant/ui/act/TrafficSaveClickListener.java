package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

/**
 * The monitor tab's title button: opens the traffic settings.
 */
final class TrafficSaveClickListener implements View.OnClickListener {
	final ActTrafficMonitor monitor;

	TrafficSaveClickListener(ActTrafficMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onClick(View v) {
		ActTrafficMonitor.access$900(monitor);
	}
}
