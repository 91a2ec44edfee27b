package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 shows the Wi-Fi switch in the state the system reports.
 */
final class LinkHandler extends Handler {
	private final LinkActivity activity;

	LinkHandler(LinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && activity.linkView != null) {
			activity.linkView.setWifiState(activity.isWifiOn() ? 2 : 0);
		}
	}
}
