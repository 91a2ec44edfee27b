/*
 * Handles the confirm button of the daily-limit warning dialog. It takes no action, so confirming
 * only acknowledges the warning.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

final class DayWarningConfirmListener implements
		DialogInterface.OnClickListener {

	final WaliApplication application;
	DayWarningConfirmListener(WaliApplication waliApplication) {
		this.application=waliApplication;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
