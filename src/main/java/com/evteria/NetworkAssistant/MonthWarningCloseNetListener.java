/*
 * Handles the close-network button of the monthly warning dialog built by TrafficPlanListener. It
 * switches off mobile data through a new MobileDataController and ignores the returned result.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

final class MonthWarningCloseNetListener implements
		DialogInterface.OnClickListener {
	final WaliApplication application;
	MonthWarningCloseNetListener(WaliApplication waliApplication) {
		this.application = waliApplication;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		new MobileDataController(this.application.getApplicationContext())
				.disableMobileData();
	}
}
