package cn.obtevel.android.ad;

/**
 * Hears the outcome of loading an HTML ad into a web view (AdLoadCallback).
 */
interface ResourceLoader {
	void notifyFailure();

	void onWebViewReady(AdContentView webView);
}
