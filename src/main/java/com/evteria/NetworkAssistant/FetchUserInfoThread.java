package com.evteria.NetworkAssistant;

import android.content.Intent;

/**
 * Asks the traffic service to check this user's client version again (NetWorkService's
 * broadcast); a new version comes back to Main's UpDateReceiver.
 */
final class FetchUserInfoThread extends Thread {
	private final Main main;

	FetchUserInfoThread(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		Intent intent = new Intent("com.evteria.NetworkAssistant.core.NetWorkService");
		intent.setPackage(main.getPackageName());
		main.sendBroadcast(intent);
	}
}
