package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

/**
 * Saves the monthly warning chosen on the percent dialog (progress percent of the plan, in MB)
 * and shows the settings again.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
	private final SettingActivity activity;

	ConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int surplus = (int) (activity.trafficLimitCache / 1048576L * activity.progress / 100);
		activity.prefs.edit().putInt("month_traffic_surplus", surplus).commit();
		activity.progressLabel = null;
		activity.clearViews();
		activity.initLayout(true);
	}
}
