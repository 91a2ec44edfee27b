package cn.obtevel.android.ad;

import android.util.Log;

import unnamed.SdkUtils;

/*****************************************************
 * 广告更新线程
 *****************************************************/

/*packaged*/ final class AdRefreshTask implements Runnable{

	/** The view to refresh. */
	private UMOBAdView adView;
	/** Whether or not this task has been paused. */
	boolean paused;

	/**
	 * Constructs the refresh task.
	 * @param adView The view to refresh.
	 */
	private AdRefreshTask(UMOBAdView adView) {
		this.adView = adView;
		this.paused = false;
	}

	AdRefreshTask(UMOBAdView adView, byte accessFlag) {
		this(adView);
	}

	@Override
	public final void run(){
		try{
			SdkUtils.logVerbose(this, "广告刷新线程启动......");
			if (!paused && adView != null){
				SdkUtils.logInfo(this, "到达广告刷新时间，开始刷新广" +
						"广告" + AdConfig.getInstance().getWaitInterval() + " seconds).");
				UMOBAdView.resetDisplayTime(adView);
				UMOBAdView.getAdManager(adView).refreshIfNeeded();
			}
		}catch (Exception e){
			Log.e("UMOBSDK", "exception caught in RefreshThread.run()!");
			e.printStackTrace();
		}
	}

}
