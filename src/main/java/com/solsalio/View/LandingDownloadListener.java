package com.solsalio.View;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download the landing page starts to the system (browser or download manager).
 */
class LandingDownloadListener implements DownloadListener {
	private final LandingWebViewActivity activity;

	LandingDownloadListener(LandingWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			// no application handles the download
		}
	}
}
