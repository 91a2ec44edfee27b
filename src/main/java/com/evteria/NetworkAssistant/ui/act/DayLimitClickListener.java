/*
 * Handles the confirm button of the daily mobile data limit dialog. It reads the typed megabyte
 * value, stores it in bytes under "mobile_day_limit", updates the list item's shown value, writes
 * a log line and reports a Flurry event. An empty or "0" entry falls back to the input's hint. If
 * that hint is missing or not positive, the limit is saved as "0" and shown as "未设置" (not set).
 * Otherwise only the displayed value is restored from the hint and nothing is saved.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import java.util.HashMap;
import java.util.Map;

final class DayLimitClickListener implements DialogInterface.OnClickListener {
	final ActGPRSAdvancedSetting activity;
	private final EditText limitInput;
	private final SimpleListItem limitItem;

	DayLimitClickListener(ActGPRSAdvancedSetting activity, EditText limitInput,
			SimpleListItem limitItem) {
		this.activity = activity;
		this.limitInput = limitInput;
		this.limitItem = limitItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String limit = limitInput.getText().toString();
		// Empty or "0" input never reaches the byte conversion below, because this branch always
		// returns.
		if (TextUtils.isEmpty(limit) || "0".equals(limit)) {
			String hint = (String) limitInput.getHint();
			// 如果留空或者为未设置，则设置为0，并显示'未设置'
			if (hint == null || "0".equals(limit) || (Float.parseFloat(hint.trim()) <= 0F)) {
				activity.preferences.putString("mobile_day_limit", "0");
				activity.preferences.commit();
				limitItem.setValue("未设置");
				ActGPRSAdvancedSetting.writeLog(activity, "您设置了流量限额:" + 0 + "MB");
				// 记录2G 3G日流量限额的设置情况
				Map<String, String> parameters = new HashMap<String, String>();
				// The event value "0" marks the limit as cleared; the value "1" further down marks
				// a limit as set.
				parameters.put("2g/3g_set_senior_day", "0");
				com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_day", parameters);
			} else {
				limitItem.setValue(hint + "MB");
			}
			return;
		} else {
			limitItem.setValue(limit + "MB");
		}
		float l = Float.valueOf(limit).floatValue();
		// 转换成字节
		l = l * 1024F * 1024F;
		activity.preferences.putString("mobile_day_limit",
				String.valueOf((long) l));
		activity.preferences.commit();
		ActGPRSAdvancedSetting.writeLog(activity, "您设置了流量限额:" + limit + "MB");
		// Posts message what 1001, carrying the confirmation text, to the activity's layoutHelper
		// handler.
		activity.layoutHelper.sendMessage(activity.layoutHelper.obtainMessage(
				1001, "每日流量限额已设置"));
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("2g/3g_set_senior_day", "1");
		com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_day", parameters);
	}
}
