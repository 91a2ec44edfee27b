/*
 * Receives item clicks from ActUpgradeSetting's layout as a group id plus the clicked view, and
 * holds that activity.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.view.View;

import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

final class SettingClickListener implements ItemClickListener {
	
	final ActUpgradeSetting activity;

	SettingClickListener(ActUpgradeSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int groupId, View v) {
	}
}
