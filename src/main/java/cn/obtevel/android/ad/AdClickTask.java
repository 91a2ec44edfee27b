/*
 * Runnable that forwards a click to the ad view's click handler; a null view makes it a no-op.
 */
package cn.obtevel.android.ad;

import android.util.Log;

/*****************************************************
 * Runs the click callback of the ad view.
 *****************************************************/

/*package*/ final class AdClickTask implements Runnable{

	private UMOBAdView adView;

	private AdClickTask(UMOBAdView adView){
		this.adView = adView;
	}

	AdClickTask(UMOBAdView adView, byte accessFlag){
		this(adView);
	}
	
	@Override
	public final void run(){
		if (adView != null){
			// Handler failures are logged, not rethrown, so they do not propagate out of run.
			try{
				adView.notifyAdClicked();
			}catch (Exception e){
				Log.e("UMOBSDK", "广告点击回调时出现未知错误");
				e.printStackTrace();
			}
		}
	}
	
}
