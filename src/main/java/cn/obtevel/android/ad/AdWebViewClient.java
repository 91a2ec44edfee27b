/*
 * Relays WebView load events to the AdLoadCallback owning the loader. A received error sets the
 * loaded mark and reports an error. A finished page reports an error if that mark is set, and
 * otherwise sets the failed mark and reports success.
 */
package cn.obtevel.android.ad;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.SdkUtils;

/**
 * WebView客户端
 */
final class AdWebViewClient extends WebViewClient {
	private AdWebLoader owner = null;

	AdWebViewClient(AdWebLoader parent) {
		super();
		this.owner = parent;
	}

	/**
	 * 页面载入开始
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		SdkUtils.logVerbose(owner.owner, "onPageStarted");
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		AdLoadCallback.markLoaded(owner.owner);
		AdLoadCallback.notifyError(owner.owner);
	}

	/**
	 * 页面载入结束
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The mark set by onReceivedError decides which notification a later finish sends.
		if (AdLoadCallback.isLoaded(owner.owner)) {
			AdLoadCallback.notifyError(owner.owner);
		} else {
			AdLoadCallback.markFailed(owner.owner);
			AdLoadCallback.notifySuccess(owner.owner);
		}
	}
}
