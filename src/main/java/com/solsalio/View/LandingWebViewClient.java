package com.solsalio.View;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links in the landing page and hands other schemes (tel:, market:, ...) to the system;
 * hides the loading animation when a page is done.
 */
class LandingWebViewClient extends WebViewClient {
	private final LandingWebViewActivity activity;

	LandingWebViewClient(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			// no application handles the link
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.hideAnimationView();
	}
}
