/*
 * Turns index selections from ActUpgradeMain's layout into screen changes. Index 1 opens
 * ActUpgradedApp and index 2 opens ActUpgradeLog.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.content.Intent;

import com.evteria.NetworkAssistant.ui.layout.IndexSelectListener;

final class MainNavigationListener implements IndexSelectListener {
	
	final ActUpgradeMain activity;

	MainNavigationListener(ActUpgradeMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexSelect(int index) {
		// Any other index, such as 0 or 3, matches the default case and starts nothing.
		switch (index) {
		case 1:
			Intent upgradedIntent = new Intent(activity, ActUpgradedApp.class);
			activity.startActivity(upgradedIntent);
			break;
		case 2:
			Intent logIntent = new Intent(activity, ActUpgradeLog.class);
			activity.startActivity(logIntent);
			break;
		default:
			break;
		}
	}
}
