package com.evteria.NetworkAssistant;

/**
 * The menu bar of the per-app Wi-Fi traffic screen; see MenuClickListener.
 */
final class WifiMenuClickListener extends MenuClickListener {
	WifiMenuClickListener(PackageAppWifiActivity owner) {
		super(owner);
	}
}
