package com.evteria.NetworkAssistant;

/**
 * Opens the product's Tencent Weibo page in the browser.
 */
final class TencentWeiboClickListener extends WebLinkClickListener {
	TencentWeiboClickListener(AboutActivity owner) {
		super(owner, "http://t.microblog.example");
	}
}
