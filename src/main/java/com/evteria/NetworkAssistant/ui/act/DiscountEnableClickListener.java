/*
 * Turns on the discount-period feature when its dialog is confirmed. It stores the begin and end
 * times as "H:mm" strings and passes them to the traffic object as integers with the colon
 * removed. If either time view shows empty text, the defaults "21:00" and "09:00" are stored.
 * Otherwise it uses the activity's discountBeginHour and discountEndHour fields, which the start
 * and end time-set listeners fill. Both paths then enable discounting, show a short toast, write a
 * log line and send the same Flurry event.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

final class DiscountEnableClickListener implements DialogInterface.OnClickListener {
	final ActGPRSAdvancedSetting activity;
	private final TextView beginHourView;
	private final TextView endHourView;

	DiscountEnableClickListener(ActGPRSAdvancedSetting activity,
			TextView beginHourView, TextView endHourView) {
		this.activity = activity;
		this.beginHourView = beginHourView;
		this.endHourView = endHourView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String beginHour = beginHourView.getText().toString();
		String endHour = endHourView.getText().toString();
		// Only the views' text is checked here; the values saved below come from the activity
		// fields, not from the views.
		if (TextUtils.isEmpty(beginHour) || TextUtils.isEmpty(endHour)) {
			activity.preferences.putString("mobile_discount_begin_hour", "21:00");
            activity.preferences.putString("mobile_discount_end_hour", "09:00");
            activity.preferences.commit();
            activity.traffic.setDiscountEnabled(true);
            // "21:00" becomes 2100 and "09:00" becomes 900 once the colon is removed; the toast
            // duration 0 equals Toast.LENGTH_SHORT.
            activity.traffic.setFreeHours(Integer.valueOf("21:00".replace(":", "")).intValue(), Integer.valueOf("09:00".replace(":", "")).intValue());
            Toast.makeText(activity, "优惠时段功能已开启", 0).show();
            ActGPRSAdvancedSetting.writeLog(activity, "您打开了优惠时段功能");
            com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_youhui_ok");
            return;
        }
        activity.preferences.putString("mobile_discount_begin_hour", activity.discountBeginHour);
        activity.preferences.putString("mobile_discount_end_hour", activity.discountEndHour);
        activity.preferences.commit();
        activity.traffic.setDiscountEnabled(true);
        // A field set by the picker to "7:05" gives 705, and "23:30" gives 2330.
        activity.traffic.setFreeHours(Integer.valueOf(activity.discountBeginHour.replace(":", "")).intValue(), 
				Integer.valueOf(activity.discountEndHour.replace(":", "")).intValue());
        Toast.makeText(activity, "优惠时段功能已开启", 0).show();
        ActGPRSAdvancedSetting.writeLog(activity, "您打开了优惠时段功能");
        com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_youhui_ok");
	}
}
