package com.evteria.NetworkAssistant;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Message 0 ends the splash screen: the dashboard opens in its place.
 */
final class LogoHandler extends Handler {
	private final LogoActivity activity;

	LogoHandler(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !activity.isFinishing()) {
			activity.startActivity(new Intent(activity, Main.class));
			activity.finish();
		}
	}
}
