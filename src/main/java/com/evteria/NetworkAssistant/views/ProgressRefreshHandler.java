package com.evteria.NetworkAssistant.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Redraws its view on the thread that created it, whatever thread posted the message.
 */
class ProgressRefreshHandler extends Handler {
	private final View view;

	ProgressRefreshHandler(View view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
