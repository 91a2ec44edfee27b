package com.evteria.NetworkAssistant.core;

import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.views.FloatWindow;

/**
 * Message 1, five seconds after a connection came up, takes the network icon off the float
 * window again.
 */
final class ConnectivityHandler extends Handler {
	private final ConnectivityChangeReceiver receiver;

	ConnectivityHandler(ConnectivityChangeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			FloatWindow.getInstance().removeIcon();
		}
	}
}
