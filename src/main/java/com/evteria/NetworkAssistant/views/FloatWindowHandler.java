package com.evteria.NetworkAssistant.views;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (a tap on the float window) shows the plan's used share, arg1 percent, in place of
 * the speed until the next speed reading.
 */
final class FloatWindowHandler extends Handler {
	private final FloatWindow window;

	FloatWindowHandler(FloatWindow window) {
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && window.getNetProgress() != null) {
			window.setProgressText(msg.arg1 + "%");
		}
	}
}
