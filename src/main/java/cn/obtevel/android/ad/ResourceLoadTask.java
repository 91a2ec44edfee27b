package cn.obtevel.android.ad;

import unnamed.RequestTask;
import unnamed.RequestTaskFactory;
import unnamed.SdkUtils;

/**
 * Fetches the materials of an ad (images, or the page of an HTML ad), then hands the ad to the
 * controller for display; any failure counts as no ad.
 */
final class ResourceLoadTask implements Runnable, ResourceLoader {
	private final AdController controller;
	private final AdInfo adInfo;
	private AdItem webItem = null;

	ResourceLoadTask(AdController controller, AdInfo adInfo) {
		this.controller = controller;
		this.adInfo = adInfo;
	}

	@Override
	public final void run() {
		try {
			for (AdItem item : adInfo.getMaterials().getItems()) {
				ResourceType type = ResourceType.fromValue(item.getType());
				if (type == ResourceType.WEB) {
					// The page loads on the UI thread; the callback goes on from there.
					AdContentView webView = controller.getAvailableWebView();
					if (webView == null) {
						controller.onNoAd();
						return;
					}
					webItem = item;
					new AdLoadCallback(this, controller.getContext()).load(webView, item.getImageContent());
					return;
				}
				if (item.getSrcUrl() != null) {
					byte[] data = fetch(item.getSrcUrl());
					if (data == null) {
						SdkUtils.logError(this, "下载广告资源失败: " + item.getSrcUrl());
						controller.onNoAd();
						return;
					}
					item.setImageBytes(data);
				}
			}
			controller.displayAd(adInfo);
			return;
		} catch (Exception e) {
			SdkUtils.logException(e);
		}
		controller.onNoAd();
	}

	private byte[] fetch(String url) {
		RequestTask task = RequestTaskFactory.create(url, null,
				DeviceInfo.getInstance().getUserAgent(controller.getContext()), null, 30 * 1000, null);
		task.configureProxy(controller.getContext());
		return task.isValid() ? task.getResponseBytes() : null;
	}

	@Override
	public final void notifyFailure() {
		controller.onNoAd();
	}

	@Override
	public final void onWebViewReady(AdContentView webView) {
		webItem.setWebView(webView);
		controller.displayAd(adInfo);
	}
}
