/*
 * Loads an ad URL into a content view: installs a client tied to this loader, starts an
 * AdWaitThread for the callback owner, then calls loadUrl.
 */
package cn.obtevel.android.ad;

/**
 * Web页面加载
 */
final class AdWebLoader implements Runnable {
	private final String url;
	private final AdContentView webView;
	final AdLoadCallback owner;

	/**
	 * 加载Web页面线程
	 */
	AdWebLoader(AdLoadCallback owner, AdContentView wv, String url) {
		this.owner = owner;
		webView = wv;
		this.url = url;
	}

	@Override
	public final void run() {
		webView.setWebViewClient(new AdWebViewClient(this));

		new AdWaitThread(owner).start();

		// 载入广告内容
		webView.loadUrl(url);
	}
}
