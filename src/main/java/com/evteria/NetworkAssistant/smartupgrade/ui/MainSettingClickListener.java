/*
 * Starts ActUpgradeSetting from ActUpgradeMain when the setting button in the title bar is
 * clicked.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.content.Intent;
import android.view.View;

final class MainSettingClickListener implements View.OnClickListener {
	
	final ActUpgradeMain activity;

	MainSettingClickListener(ActUpgradeMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity,	ActUpgradeSetting.class);
		activity.startActivity(intent);
	}
}
