package com.solsalio.View;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title as the landing page's title.
 */
class LandingChromeClient extends WebChromeClient {
	private final LandingWebViewActivity activity;

	LandingChromeClient(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.setTitle(title);
	}
}
