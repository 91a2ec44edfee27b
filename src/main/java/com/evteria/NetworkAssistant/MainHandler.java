package com.evteria.NetworkAssistant;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

/**
 * The dashboard's messages: 90991 shows the wait dialog while the traffic service starts, 90992
 * closes it, 90993 redraws the figures, 90994 (first start, Chinese) waits for the service once
 * and clears first_login.
 */
final class MainHandler extends Handler {
	private final Main main;

	MainHandler(Main main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 90991:
			if (main.progressDialog == null && !main.isFinishing()) {
				main.progressDialog = ProgressDialog.show(main, main.getString(R.string.applist_view_loading),
						main.getString(R.string.app_text7));
			}
			break;
		case 90992:
			if (main.progressDialog != null) {
				main.progressDialog.dismiss();
				main.progressDialog = null;
			}
			break;
		case 90993:
			main.updateTrafficStats();
			break;
		case 90994:
			main.checkNetworkService();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
			prefs.edit().putBoolean("first_login", false).commit();
			break;
		}
	}
}
