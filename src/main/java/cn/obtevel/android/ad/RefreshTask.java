package cn.obtevel.android.ad;

/**
 * Runs when the download button was shown for its 5 s without a tap: hides it and lets the ads
 * rotate again.
 */
final class RefreshTask implements Runnable {
	private final AdLoadWaiter waiter;

	RefreshTask(AdLoadWaiter waiter) {
		this.waiter = waiter;
	}

	@Override
	public final void run() {
		AdController controller = UMOBAdView.getAdManager(waiter.adView);
		if (controller != null) {
			controller.closeAd();
		}
	}
}
