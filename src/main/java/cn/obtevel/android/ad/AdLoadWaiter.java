/*
 * Polls every 100 ms until the ad view is expanded or 50 ticks (about 5 s) pass. On timeout it
 * posts a RefreshTask to the view's handler, then resets the flag and the counter.
 */
package cn.obtevel.android.ad;

import unnamed.SdkUtils;

/**
 * 广告加载等待线程
 */
final class AdLoadWaiter implements Runnable {
	final UMOBAdView adView;

	AdLoadWaiter(UMOBAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		while (!UMOBAdView.isExpanded(adView) && UMOBAdView.getClickCount(adView) < 50) {
			try {
				Thread.sleep(100);
				// 计数+1
				UMOBAdView.incrementClickCount(adView);
			} catch (InterruptedException e) {
				SdkUtils.logException(e);
			}
		}

		if (UMOBAdView.getClickCount(adView) == 50) {
			adView.handler.post(new RefreshTask(this));
		}

		UMOBAdView.setExpanded(adView, false);
		UMOBAdView.resetClickCount(adView);
	}
}
