package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/** A site picked in the chooser is tested; its index goes to the result screen. */
final class WebsiteSelectListener implements DialogInterface.OnClickListener {
	final ActSpeedTest activity;
	final boolean isWebsite;

	WebsiteSelectListener(ActSpeedTest activity, boolean isWebsite) {
		this.activity = activity;
		this.isWebsite = isWebsite;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedWebsiteId = which;
		activity.confirmAndStartTest(activity.websiteUrls[which], isWebsite);
	}
}
