package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;

/**
 * 1112 shows the log text that was read; 1113 (nothing read) only closes the wait dialog.
 */
final class LogHandler extends Handler {
	private final LogActivity activity;

	LogHandler(LogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1112 && activity.logView != null) {
			activity.logView.setText(activity.logText);
		}
		if ((msg.what == 1112 || msg.what == 1113) && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
