/*
 * Runnable that resizes an ad view's overlay to the given width and height and gives it a
 * placeholder background drawn at that same size.
 */
package cn.obtevel.android.ad;

/**
 * 广告布局更新器
 */
final class AdLayoutUpdater implements Runnable {
	private final int w;
	private final int h;
	private UMOBAdView adView = null;

	AdLayoutUpdater(UMOBAdView adView, int width, int height) {
		this.adView = adView;
		w = width;
		h = height;
	}

	@Override
	public final void run() {
		adView.overlayLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(w, h));

		adView.overlayLayout.setBackgroundDrawable(UMOBAdView.createPlaceholderDrawable(w, h));
	}
}
