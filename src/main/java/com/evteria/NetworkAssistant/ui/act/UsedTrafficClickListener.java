/*
 * Applies the used-data figure entered in CalibrateSmsDialog. A number in megabytes is converted
 * to bytes, passed to the app's TrafficMonitor through useData, saved under "month_mobile_use" and
 * logged. An empty or "未设置" entry displays the dialog's hint instead. Only when that hint is null
 * or blank is usage reset to 0, saved and shown as "0MB".
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.TrafficMonitor;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import unnamed.CalibrateSmsDialog;

final class UsedTrafficClickListener implements DialogInterface.OnClickListener {
	final ActGPRSSetting activity;
	private final CalibrateSmsDialog usageInfo;
	private final SimpleListItem item;

	UsedTrafficClickListener(ActGPRSSetting activity,
			CalibrateSmsDialog usageInfo, SimpleListItem item) {
		this.activity = activity;
		this.usageInfo = usageInfo;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String usage = usageInfo.getInputText();
		TrafficMonitor monitor = WaliApplication.getInstance()
				.getTrafficMonitor();
		if ("未设置".equals(usage) || TextUtils.isEmpty(usage)) {
			String hint = usageInfo.getInputHint();
			if (hint == null || "".equals(hint.trim())) {
				monitor.useData(0L);
				activity.preferences.putString("month_mobile_use", "0");
				activity.preferences.commit();
				ActGPRSSetting.writeLog(activity, "您修改了已用流量:" + 0 + "MB");
				hint = "0";
			}
			item.setValue(hint + "MB");
		} else {
			float u = Float.valueOf(usage).floatValue();
			// Example: "2.5" MB gives 2.5 × 1048576 = 2621440 bytes, while the item keeps showing
			// the typed text "2.5MB".
			long l1 = (long) (u * 1024F * 1024F);
			item.setValue(usage + "MB");
			monitor.useData(l1);
			// 保存已用流量
			activity.preferences.putString("month_mobile_use", l1
					+ "");
			activity.preferences.commit();
			ActGPRSSetting.writeLog(activity, "您修改了已用流量:" + usage + "MB");
		}
		// Unlike the plan listener, this one dismisses the dialog last, after the value has been
		// stored.
		dialog.dismiss();
	}
}
