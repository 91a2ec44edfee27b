package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;

/**
 * 60014 ends an update check: the wait dialog closes and the check's message, if any, is shown.
 */
final class MoreHandler extends Handler {
	private final MoreActivity activity;

	MoreHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 60014) {
			return;
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if (msg.obj != null && !activity.stopped) {
			activity.showMessage((String) msg.obj);
		}
	}
}
