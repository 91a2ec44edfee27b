/*
 * Used on the mobile-data warning dialog together with MobileTestCancelListener, which clears the
 * selection instead.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;

/** The user accepts a test on mobile data. */
final class MobileTestConfirmListener implements DialogInterface.OnClickListener {
	final ActSpeedTest activity;
	final boolean isWebsite;
	final String url;

	MobileTestConfirmListener(ActSpeedTest activity, boolean isWebsite, String url) {
		this.activity = activity;
		this.isWebsite = isWebsite;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The event name tells a website test from a plain speed test; the test then starts with
		// the url and kind given at construction.
		FlurryAgent.logEvent(isWebsite ? "speed_website_2g3g" : "speed_2g3g");
		activity.startTest(url, isWebsite);
	}
}
