package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import unnamed.WeiboSession;
import unnamed.AuthListener;
import unnamed.PreferenceStore;
import unnamed.ShareError;
import unnamed.WeiboHelper;

/**
 * Sign-in result for the settings' Weibo items: keeps the binding and when it expires, turns the
 * binding switch on (2004) and, when the follow item asked for it (loading), follows at once.
 */
final class WeiboAuthListener implements AuthListener {
	final ActGPRSSetting setting;

	WeiboAuthListener(ActGPRSSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void onComplete(Bundle values) {
		WeiboAuthListener.saveBinding(values);
		setting.handler.removeMessages(2004);
		setting.handler.sendEmptyMessage(2004);
		if (setting.loading) {
			try {
				WeiboHelper.followScreenName(setting, WeiboSession.getInstance(), setting);
				setting.progressDialog = ProgressDialog.show(setting, null, "正在关注....", true);
				setting.progressDialog.setCancelable(true);
			} catch (ShareError e) {
				e.printStackTrace();
				Toast.makeText(setting, "关注失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onError(String message) {
		Toast.makeText(setting, "微博授权失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the binding as WeiboShareClickListener and SettingItemClickListener read it: the time
	 * of sign-in and the token's life, both in milliseconds.
	 */
	static void saveBinding(Bundle values) {
		PreferenceStore prefs = PreferenceStore.getInstance();
		prefs.putString("weibo_bingding_switch", "true");
		prefs.putString("weibo_now_time", String.valueOf(System.currentTimeMillis()));
		prefs.putString("weibo_expires_in", String.valueOf(Long.parseLong(values.getString("expires_in")) * 1000L));
		prefs.commit();
	}
}
