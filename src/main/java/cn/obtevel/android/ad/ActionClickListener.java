/*
 * On each click, closes the ad in the handler's container, reloads that container's web view, then
 * asks the handler to download the URL given at construction, in that order.
 */
package cn.obtevel.android.ad;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	private final String	url;
	private AdActionHandler							handler;

	ActionClickListener(final AdActionHandler handler,
			final String urlString) {
		super();
		
		this.handler			= handler;
		this.url = urlString;
	}

	@Override
	public final void onClick(final View v) {
		AdActionHandler.getContainer(this.handler).closeAd();
		AdActionHandler.getContainer(this.handler).reloadWebView();
		AdActionHandler.startDownload(handler, this.url);
	}

}
