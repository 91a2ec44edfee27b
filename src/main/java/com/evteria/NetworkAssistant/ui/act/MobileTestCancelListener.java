package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/** The user declines a test on mobile data: nothing is started. */
final class MobileTestCancelListener implements DialogInterface.OnClickListener {
	final ActSpeedTest activity;

	MobileTestCancelListener(ActSpeedTest activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedWebsiteId = -1;
		dialog.dismiss();
	}
}
