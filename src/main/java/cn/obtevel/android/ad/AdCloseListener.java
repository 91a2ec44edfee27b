/*
 * Resets an ad view when its close button is tapped: hides the overlay and download button,
 * re-enables refresh and closes any banner web view.
 */
package cn.obtevel.android.ad;

import android.view.View;

/**
 * 关闭按钮监听
 */
final class AdCloseListener implements View.OnClickListener {
	private UMOBAdView adView = null;

	/**
	 * 构建广告关闭按钮监听
	 * 
	 * @param adView 对应广告视图
	 */
	AdCloseListener(UMOBAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		// Setting the expanded flag ends any AdLoadWaiter poll loop, since that loop keeps waiting
		// only while the flag is false.
		UMOBAdView.setExpanded(adView, true);

		// 还原点击标记
		adView.downloadStarted = false;
		// 关闭遮盖
		adView.overlayLayout.setVisibility(View.GONE);
		// 关闭下载按钮
		adView.downloadButton.setVisibility(View.GONE);
		// 广告关闭允许刷新
		UMOBAdView.getAdManager(adView).setViewVisible(false);
		UMOBAdView.startRefresh(adView, true);

		if (adView.bannerView.getWebView() != null) {
			adView.bannerView.getWebView().close();
		}
	}
}
