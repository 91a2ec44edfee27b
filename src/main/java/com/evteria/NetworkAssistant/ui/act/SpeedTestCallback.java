package com.evteria.NetworkAssistant.ui.act;

import unnamed.SpeedSample;
import unnamed.SpeedTestListener;

/**
 * Takes the tester's samples (on its thread) to the screen's thread: each sample is buffered and shown in turn; the
 * end of the test shows the result once the buffer is empty.
 */
final class SpeedTestCallback implements SpeedTestListener {
	final ActSpeedTest activity;
	final boolean isWebsite;

	SpeedTestCallback(ActSpeedTest activity, boolean isWebsite) {
		this.activity = activity;
		this.isWebsite = isWebsite;
	}

	@Override
	public final void onStatus(final int status) {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.testing = false;
				activity.download = null;
				if (status != 0 && activity.stats == null) {
					activity.uiHandler.sendEmptyMessage(1003);
				} else if (activity.idle) {
					activity.showNextSpeedSample(isWebsite);
				}
			}
		});
	}

	@Override
	public final void onSpeed(final SpeedSample sample) {
		final long current = sample.getCurrentSpeed();
		final long average = sample.getAverageSpeed();
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.stats = sample;
				activity.currentSpeeds.add(Long.valueOf(current));
				activity.averageSpeeds.add(Long.valueOf(average));
				if (activity.idle) {
					activity.idle = false;
					activity.showNextSpeedSample(isWebsite);
				}
			}
		});
	}
}
