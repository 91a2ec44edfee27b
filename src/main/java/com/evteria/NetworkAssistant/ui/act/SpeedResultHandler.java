package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;

/** 1001: moves the result bar a step from startRatio to endRatio, with the level icon it passes. */
final class SpeedResultHandler extends Handler {
	final ActSpeedTestResult activity;

	SpeedResultHandler(ActSpeedTestResult activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1001 || activity.finished) {
			return;
		}
		float ratio = Math.min(activity.startRatio + 0.02f, activity.endRatio);
		activity.startRatio = ratio;
		activity.layout.setBarScale(activity, ratio);
		activity.layout.setBullImage(activity.levelIcons[activity.levelOfRatio(ratio)]);
		if (ratio < activity.endRatio) {
			sendEmptyMessageDelayed(1001, 30L);
		} else {
			activity.finished = true;
		}
	}
}
