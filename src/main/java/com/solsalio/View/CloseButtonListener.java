package com.solsalio.View;

import android.view.View;

/**
 * The close button of the landing page.
 */
class CloseButtonListener implements View.OnClickListener {
	private final LandingWebViewActivity activity;

	CloseButtonListener(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
