package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the query SMS was sent, so the carrier's reply will tell the used traffic; the
 * calibration dialog opens for it.
 */
final class QCommandHandler extends Handler {
	private final QCommandActivity activity;

	QCommandHandler(QCommandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isFinishing()) {
			activity.showTrafficDialog();
		}
	}
}
