package com.evteria.NetworkAssistant;

/**
 * Waits (up to 15 s) for Wi-Fi to come on after the switch was turned on, then has the switch
 * show the system's state.
 */
final class WifiWaitThread extends Thread {
	private final LinkActivity activity;

	WifiWaitThread(LinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < 30 && !activity.isWifiOn(); i++) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				break;
			}
		}
		activity.handler.sendEmptyMessage(0);
	}
}
