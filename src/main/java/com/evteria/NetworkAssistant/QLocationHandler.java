package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;

/**
 * 88883 ends a query: the wait dialog closes and the message, if any, is shown.
 */
final class QLocationHandler extends Handler {
	private final QLocationActivity activity;

	QLocationHandler(QLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 88883) {
			return;
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if (msg.obj != null && !activity.finished) {
			activity.showMessageDialog((String) msg.obj);
		}
	}
}
