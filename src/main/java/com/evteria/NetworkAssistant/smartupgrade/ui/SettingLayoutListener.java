/*
 * Registered as the notice listener of ActUpgradeSetting's layout. It receives the selected index
 * and holds the activity.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;

final class SettingLayoutListener implements IndexSelectListener {
	
	final ActUpgradeSetting activity;

	SettingLayoutListener(ActUpgradeSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelect(int index) {
	}
}
