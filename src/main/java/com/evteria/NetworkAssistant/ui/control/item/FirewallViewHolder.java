/*
 * Caches the views of one firewall row, plus two strings the adapter copies from the bound app, so
 * recycled rows skip view lookups.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.ImageView;
import android.widget.TextView;

public final class FirewallViewHolder {
	TextView appName;
	ImageView iconView;
	android.widget.CheckBox gprsCheck;
	android.widget.CheckBox wifiCheck;
	ImageView blacklistIcon;
	TextView txRxView;
	/**
	 * Filled from the app's packageName and versionName on each bind.
	 */
	public String uploadSpeed;
	public String downloadSpeed;

	public final android.widget.CheckBox getGprsCheck() {
		return this.gprsCheck;
	}

	public final android.widget.CheckBox getWifiCheck() {
		return this.wifiCheck;
	}
}
