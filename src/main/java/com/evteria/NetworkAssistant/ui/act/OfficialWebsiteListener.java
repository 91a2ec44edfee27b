/*
 * Click handler on the about screen that opens one fixed web address.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the product's official web site in the browser.
 */
final class OfficialWebsiteListener implements View.OnClickListener {
	final ActAbout activity;

	OfficialWebsiteListener(ActAbout activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// ACTION_VIEW with an http URI lets the system pick a browser; if none can handle it,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://homepage.example")));
	}
}
