/*
 * Turns off the discount-period feature when its dialog is confirmed. It saves "false" under
 * "mobile_discount_onoff", unchecks the switch, disables discounting on the activity's traffic
 * object, then logs the change locally and to Flurry.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;

final class DiscountDisableClickListener implements DialogInterface.OnClickListener {
	final ActGPRSAdvancedSetting activity;
	private final SwitchView switchView;

	DiscountDisableClickListener(ActGPRSAdvancedSetting activity,
			SwitchView switchView) {
		this.activity = activity;
		this.switchView = switchView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.preferences
				.putString("mobile_discount_onoff", "false");
		activity.preferences.commit();
		switchView.setSelected(false);
		activity.traffic.setDiscountEnabled(false);
		ActGPRSAdvancedSetting.writeLog(activity, "您关闭了优惠时段功能");
		com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_youhui_no");
	}
}
