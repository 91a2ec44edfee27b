/*
 * Saves the activity's warningLimit percentage when the warning dialog is confirmed. It shows the
 * value on the list item, stores it as text under "mobile_warning_limit", logs it and shows a
 * short toast. MonthlyPlanClickListener reads that key to label item 12.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

final class WarningLimitClickListener implements DialogInterface.OnClickListener {
	final ActGPRSSetting activity;
	private final SimpleListItem item;

	WarningLimitClickListener(ActGPRSSetting activity, SimpleListItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		item.setValue(activity.warningLimit + "%");
		activity.preferences.putString("mobile_warning_limit",
				activity.warningLimit + "");
		activity.preferences.commit();
		ActGPRSSetting.writeLog(activity, "您设置了流量预警值：" + activity.warningLimit + "%");
		Toast.makeText(activity, "流量超额预警已设置", 0).show();
	}
}
