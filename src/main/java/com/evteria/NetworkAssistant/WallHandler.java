package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;

import unnamed.BootPrefs;

/**
 * 9988 loads the apps with their saved block switches into the firewall list.
 */
final class WallHandler extends Handler {
	private final QWallActivity activity;

	WallHandler(QWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 9988) {
			return;
		}
		activity.apps = BootPrefs.getApps(activity);
		activity.bindAppList();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
