package com.evteria.NetworkAssistant.ui.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Speed test screen messages: 1001 shows one sample (Bundle type/current/average) and asks for the next, 1002 a test
 * has started, 1003 no network or no answer, 1004 the samples are all shown, 1005 a bad address.
 */
final class SpeedTestHandler extends Handler {
	final ActSpeedTest activity;

	SpeedTestHandler(ActSpeedTest activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1001:
			activity.speedTestLayout.showSpeed(data.getLong("current"), data.getLong("average"));
			// While the test runs and no sample waits, the next sample starts the chain again.
			if (activity.testing && activity.currentSpeeds.isEmpty()) {
				activity.idle = true;
			} else {
				activity.showNextSpeedSample(data.getBoolean("type"));
			}
			break;
		case 1002:
			activity.testing = true;
			activity.idle = true;
			activity.stats = null;
			activity.currentSpeeds.clear();
			activity.averageSpeeds.clear();
			activity.speedTestLayout.setButtonEnabled(1, false);
			activity.speedTestLayout.setButtonEnabled(2, false);
			activity.speedTestLayout.setStatusText("测速中");
			break;
		case 1003:
		case 1005:
			activity.testing = false;
			activity.speedTestLayout.setButtonEnabled(1, true);
			activity.speedTestLayout.setButtonEnabled(2, true);
			activity.speedTestLayout.setStatusText(msg.what == 1003 ? "连接失败" : "地址错误");
			break;
		case 1004:
			if (activity.testing) {
				break;
			}
			activity.speedTestLayout.setButtonEnabled(1, true);
			activity.speedTestLayout.setButtonEnabled(2, true);
			activity.updateNetworkLabel();
			if (activity.stats != null) {
				activity.showResult(data.getBoolean("type"));
			}
			break;
		default:
			break;
		}
	}
}
