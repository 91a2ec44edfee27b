/*
 * Message handler for ActGPRSSetting that turns background results into UI feedback, keyed on
 * msg.what. 1000 closes the loading dialog and shows a toast; when planStartDay is "0" it also
 * calls onSyncReset. 1001 only shows a toast, 2003 offers the wireless settings through a
 * ConfirmDialog, and 2004 checks switch item 23. 2005, 2006 and 2007 close and clear
 * progressDialog; 2005 also stores "is_weibo_focus" as true.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;

import unnamed.ConfirmDialog;

final class SettingHandler extends Handler {

	final ActGPRSSetting activity;

	SettingHandler(ActGPRSSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		// Overriding dispatchMessage lets the base dispatch (callback or handleMessage) run first.
		// A Runnable posted to this handler has what 0, which matches none of the cases below.
		super.dispatchMessage(msg);
		if (msg.what == 1000) {
			if (activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			if ("0".equals(activity.planStartDay)) {
				activity.onSyncReset();
				Toast.makeText(activity,
						R.string.net_setting_title18,
							Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(activity,
						R.string.net_setting_title19,
							Toast.LENGTH_SHORT).show();
		} else if (msg.what == 1001) {
				Toast.makeText(activity,
						R.string.net_setting_title20,
							Toast.LENGTH_SHORT).show();
		} else if (2003 == msg.what) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			new ConfirmDialog(activity, "提示", "无网络连接，请检查网络设置", null, "设置",
					"取消", new WirelessSettingsCallback(this));
		} else if (msg.what == 2004) {
			activity.layout.setSwitchChecked(23, true);
		} else if (msg.what == 2005) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				// Setting the field to null after dismissing means a later message skips the
				// dismiss.
				activity.progressDialog = null;
			}
			Toast.makeText(activity.getApplicationContext(), "已关注示例应用", 0)
					.show();
			activity.preferences.putString("is_weibo_focus", "true");
			activity.preferences.commit();
		} else if (msg.what == 2007) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity.getApplicationContext(), "关注失败", 0).show();
		} else if (msg.what == 2006) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity.getApplicationContext(), "您已经关注了示例应用", 0)
					.show();
		}
	}
}
