package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

/** The two test buttons: 1 tests the download speed, 2 lets the user pick a site to test. */
final class SpeedTestMenuListener implements WelcomeSelectListener {
	static final String SPEED_TEST_URL = "http://speedtest.example/";
	final ActSpeedTest activity;

	SpeedTestMenuListener(ActSpeedTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int index) {
		if (index == 1) {
			activity.selectedWebsiteId = -1;
			activity.confirmAndStartTest(SPEED_TEST_URL, false);
		} else if (index == 2) {
			activity.showWebsiteChooser(true);
		}
	}
}
