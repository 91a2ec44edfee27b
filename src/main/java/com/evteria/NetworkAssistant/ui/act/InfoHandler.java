/*
 * Handler for ActGPRSInfo that redraws the layout's records from the activity's infoList when it
 * receives message 1001.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;

final class InfoHandler extends Handler {
	final ActGPRSInfo activity;

	InfoHandler(ActGPRSInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (1001 == msg.what)
			activity.layout.updateRecords(activity.infoList);
	}
}
