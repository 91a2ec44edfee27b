package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;

/** The list under the dial: item 1 opens the APN tools, item 2 the network switches. */
final class SpeedTestActionListener implements IndexSelectListener {
	final ActSpeedTest activity;

	SpeedTestActionListener(ActSpeedTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelect(int index) {
		if (index == 1) {
			activity.openApnTools();
		} else if (index == 2) {
			activity.openNetSwitch();
		}
	}
}
