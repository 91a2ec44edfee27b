package cn.obtevel.android.ad;

/**
 * Retries the ad refresh while the init request is still out.
 */
final class FinishTask implements Runnable {
	private final AdController controller;

	FinishTask(AdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.refreshAd();
	}
}
