package com.evteria.NetworkAssistant;

/**
 * Opens the product's Sina Weibo page in the browser.
 */
final class SinaWeiboClickListener extends WebLinkClickListener {
	SinaWeiboClickListener(AboutActivity owner) {
		super(owner, "http://microblog.example");
	}
}
