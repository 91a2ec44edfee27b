/*
 * Reacts to switch changes on the advanced mobile data settings screen. Switch 2 controls the
 * discount-hours feature and switch 3 controls automatic disconnect at the plan limit. Each stores
 * its state in the activity's preferences as the string "true" or "false", and every other id is
 * ignored.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import java.util.HashMap;
import java.util.Map;

import unnamed.SimpleMessageDialog;

final class GprsSettingSwitchListener implements SwitchChangeListener {
	final ActGPRSAdvancedSetting activity;

	GprsSettingSwitchListener(ActGPRSAdvancedSetting activity) {
		this.activity = activity;
	}
	@Override
	public final void onSwitchChanged(int id, SwitchView view, boolean enabled) {
		switch (id) {
		default:
			return;
		case 2:
			// Turning the switch on only opens the discount hours dialog. Turning it off disables
			// the discount on the traffic object, writes a log entry and shows a toast. The string
			// is stored in both cases, before the dialog has finished.
			if (enabled)
				ActGPRSAdvancedSetting.showDiscountHourDialog(this.activity, view);
			else {
				this.activity.traffic.setDiscountEnabled(false);
				ActGPRSAdvancedSetting.writeLog(this.activity, "您关闭了优惠时段功能");
				Toast.makeText(this.activity, "优惠时段功能已关闭", Toast.LENGTH_SHORT).show();
				com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_youhui_no");
			}
			this.activity.preferences.putString("mobile_discount_onoff", String.valueOf(enabled));
			this.activity.preferences.commit();
			return;
		case 3:
			if (enabled) {
				// The analytics value is 1 when the switch is turned on and 0 when it is turned
				// off.
				Map args = new HashMap();
				args.put("2g/3g_set_senior_duanwang", "1");
				com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_duanwang", args);
			} else {
				Map args = new HashMap();
				args.put("2g/3g_set_senior_duanwang", "0");
				com.flurry.android.FlurryAgent.logEvent("2g/3g_set_senior_duanwang", args);
			}
			this.activity.preferences.putString("mobile_plan_limit_disconnect", String.valueOf(enabled));
			this.activity.preferences.commit();
			if (enabled) {
				// The notice dialog appears only the first time, after which
				// action_autocut_first_on is written as "false". Later turn-ons send the
				// auto-cut-on status text to layoutHelper as a 1001 message instead.
				if (this.activity.preferences.getBoolean("action_autocut_first_on", true)) {
					SimpleMessageDialog localSimpleMessageDialog = new SimpleMessageDialog(activity);
					localSimpleMessageDialog.setDialogTitle(activity.getResources().getString(R.string.dialog_notice));
					localSimpleMessageDialog.setDialogMessage(activity.getResources().getString(R.string.autocut_dialog_msg));
					localSimpleMessageDialog.setNegativeButton(R.string.firewall_not_root_dialog_button, new AutoCutNoticeDismissListener(this));
					localSimpleMessageDialog.show();
					activity.preferences.putString("action_autocut_first_on", "false");
					activity.preferences.commit();
				} else {
					Message msg = new Message();
					msg.obj = activity.getResources().getString(R.string.advance_setting_autocuton);
					msg.what = 1001;
					this.activity.layoutHelper.sendMessage(msg);
				}
				ActGPRSAdvancedSetting.writeLog(activity, "您打开了自动断网功能");
			} else {
				// Turning the switch off always reports through layoutHelper and writes a log
				// entry.
				Message msg = new Message();
				msg.obj = activity.getResources().getString(R.string.advance_setting_autocutoff);
				msg.what = 1001;
				this.activity.layoutHelper.sendMessage(msg);
				ActGPRSAdvancedSetting.writeLog(activity, "您关闭了自动断网功能");
			}
			return;
		}
	}

}
