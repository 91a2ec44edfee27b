package com.evteria.NetworkAssistant.views;

import android.net.Uri;

import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

/**
 * The tables the per-app lists show: this cycle's mobile bytes and Wi-Fi bytes per app.
 */
final class WaliA {
	static final Uri trafficDataAccessorMonth = TrafficProvider.monthPackageUri;
	static final Uri trafficDataAccessorWifi = TrafficProvider.dayPackageWifiUri;

	private WaliA() {
	}
}
