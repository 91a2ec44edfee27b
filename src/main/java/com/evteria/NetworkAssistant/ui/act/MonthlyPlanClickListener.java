/*
 * Applies the monthly data plan entered in MonthTrafficDialog when its confirm button is pressed.
 * A positive megabyte value is converted to bytes, handed to the traffic object and saved under
 * "month_mobile_plan". Plan-dependent item 12 is then enabled and shows the saved warning
 * percentage. An empty or "未设置" entry reuses a positive hint for display only. Otherwise it, like
 * a zero or negative number, clears the plan to 0 and disables item 12.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import unnamed.MonthTrafficDialog;

final class MonthlyPlanClickListener implements DialogInterface.OnClickListener {
	final ActGPRSSetting activity;
	private final MonthTrafficDialog planInfo;
	private final SimpleListItem item;

	MonthlyPlanClickListener(ActGPRSSetting activity,
			MonthTrafficDialog planInfo, SimpleListItem item) {
		this.activity = activity;
		this.planInfo = planInfo;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it closes even if parsing below throws.
		dialog.dismiss();
		String plan = planInfo.getInputText();
		if ("未设置".equals(plan) || TextUtils.isEmpty(plan)) {
			String hint = planInfo.getHint();
			// A hint of "500" restores "500MB" and re-enables item 12 without writing any
			// preference or changing the traffic total.
			if (hint != null && Float.parseFloat(hint) > 0F) {
				item.setValue(hint + "MB");
				activity.layout.setPlanEnabled(true);
				String limit = activity.preferences
						.getString("mobile_warning_limit");
				if (limit == null) {
					// With no saved "mobile_warning_limit", 90% is shown as the default.
					activity.layout.setItemSubtitle(12, "90%");
				} else {
					activity.layout.setItemSubtitle(12, limit + "%");
				}
				return;
			}
			item.setValue("未设置");
			activity.traffic.setTotalData(0L);
			activity.preferences.putString("month_mobile_plan", 0
					+ "");
			activity.preferences.commit();
			ActGPRSSetting.writeLog(activity, "您修改了包月流量:未设置");
			activity.layout.setPlanEnabled(false);
			activity.layout.setItemSubtitle(12, "未设置");
		} else {
			if (Float.valueOf(plan) <= 0F) {
				item.setValue("未设置");
				activity.traffic.setTotalData(0L);
				activity.preferences.putString("month_mobile_plan", 0
						+ "");
				activity.preferences.commit();
				ActGPRSSetting.writeLog(activity, "您修改了包月流量:未设置");
				activity.layout.setPlanEnabled(false);
				activity.layout.setItemSubtitle(12, "未设置");
			} else {
				float p = Float.parseFloat(plan);
				// Example: "1024" MB gives 1024 × 1048576 = 1073741824 bytes.
				long l1 = (long) (p * 1024F * 1024F);
				activity.traffic.setTotalData(l1);
				activity.preferences.putString("month_mobile_plan",
						l1 + "");
				activity.preferences.commit();
				item.setValue(plan + "MB");
				ActGPRSSetting.writeLog(activity, "您修改了包月流量:" + plan + "MB");
				activity.layout.setPlanEnabled(true);
				String limit = activity.preferences
						.getString("mobile_warning_limit");
				if (limit == null) {
					activity.layout.setItemSubtitle(12, "90%");
				} else {
					activity.layout.setItemSubtitle(12, limit + "%");
				}
			}
		}
	}
}
