package com.evteria.NetworkAssistant.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the speed test's link mode (Wi-Fi, 2G/3G, none) in step with the device. */
final class NetworkStateReceiver2 extends BroadcastReceiver {
	final ActSpeedTest activity;

	NetworkStateReceiver2(ActSpeedTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!activity.testing) {
			activity.updateNetworkLabel();
		}
	}
}
