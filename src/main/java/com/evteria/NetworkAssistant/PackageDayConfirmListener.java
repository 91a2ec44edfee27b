/*
 * The clearing runs on the screen's handler as message 123321; this button only posts it and
 * closes the dialog.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

/**
 * Confirms clearing the daily records.
 */
final class PackageDayConfirmListener implements DialogInterface.OnClickListener {
	private final PackageDayActivity activity;

	PackageDayConfirmListener(PackageDayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.handler.sendEmptyMessage(123321);
		dialog.dismiss();
	}
}
