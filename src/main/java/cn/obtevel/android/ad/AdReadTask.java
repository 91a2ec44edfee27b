/*
 * When run, calls onClose on the ad view's listener. Any exception, including one from a missing
 * listener, is logged and printed instead of propagating to the thread running the task; a null
 * view makes the task do nothing.
 */
package cn.obtevel.android.ad;

import android.util.Log;

final class AdReadTask implements Runnable
{
  private UMOBAdView adView;
  
  private AdReadTask(UMOBAdView paramUMOBAdView)
  {
	  adView = paramUMOBAdView;
  }

  AdReadTask(UMOBAdView paramUMOBAdView, byte unused)
  {
	  this(paramUMOBAdView);
  }

  @Override
  public final void run()
  {
    if (adView != null)
    {
      try
      {
        AdCallback adCallback1;
        adCallback1 = adView.getAdListener();
        UMOBAdView localUMOBAdView = adView;
        adCallback1.onClose();
        
      }
      catch (Exception localException)
      {
    	  Log.e("UMOBSDK", "广告读取失败回调时出现未知错误");
    	  localException.printStackTrace();
      }
    }
  }
}
