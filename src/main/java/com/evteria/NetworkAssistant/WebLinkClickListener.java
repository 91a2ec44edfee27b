/*
 * Opens a fixed address in whatever app handles ACTION_VIEW. Subclasses pass their own address,
 * and the one-argument constructor uses the home page.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the product's web site in the browser.
 */
class WebLinkClickListener implements View.OnClickListener {
	private final Activity owner;
	private final String address;

	/**
	 * Only an AboutActivity owner can use the default address.
	 */
	WebLinkClickListener(AboutActivity owner) {
		this(owner, "http://homepage.example");
	}

	WebLinkClickListener(Activity owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}
}
