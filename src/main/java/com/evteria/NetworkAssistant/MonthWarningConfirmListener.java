/*
 * Handles the confirm button of the monthly percentage warning dialog. It takes no action, so
 * confirming only acknowledges the warning.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

final class MonthWarningConfirmListener implements
		DialogInterface.OnClickListener {
	final WaliApplication application;
	MonthWarningConfirmListener(WaliApplication waliApplication) {
		this.application = waliApplication;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
