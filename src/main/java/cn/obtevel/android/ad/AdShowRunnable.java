/*
 * Attaches a prepared AdContainerView to its UMOBAdView and records a stat, or removes and clears
 * the item when it cannot be shown. run shows the ad only while the view's window is visible and
 * focused: it adds the item, resets and refreshes the ad manager, picks a fade-in and counts the
 * show in AdDatabase. Every other outcome, including an exception, falls through to the cleanup
 * path.
 */
package cn.obtevel.android.ad;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import unnamed.SdkUtils;

final class AdShowRunnable implements Runnable {
	
	/**
	 * Holds the same view as adViewRef; run takes context and adManager from this one.
	 */
	private UMOBAdView	adView;
	
	private UMOBAdView          adViewRef ;
	private AdContainerView		adItem = null;

	private int	position = 0;
	private boolean fromCallback = false;

	public AdShowRunnable(final UMOBAdView view, final AdContainerView banner,
			final int position, final boolean isCallBack) 
	{
		this.adView = view;
		
		this.adViewRef = view;
		this.adItem = banner;
		this.position = position;
		this.fromCallback = isCallBack;
	}

	@Override
	public final void run()
	{
		try
		{
			
			if( adViewRef != null && adItem != null )
			{
			
                 SdkUtils.logInfo(this, "show ad!") ;
                 
     			if ((UMOBAdView.getWindowVisibility(adViewRef) == View.VISIBLE)
    					 && UMOBAdView.isWindowFocused(adViewRef))
    			 {
     			
                     adItem.setVisibility(View.INVISIBLE) ;
    				
                     UMOBAdView.clearLoading(adViewRef);
                     UMOBAdView.postDimensions(adViewRef, adItem.getScreenWidth(),
    							adItem.getScreenHeight());
    				
                    adViewRef.addView(adItem);
                    
                    adViewRef.onAdRefreshed() ;

                    UMOBAdView.getAdManager(adViewRef).resetLoading();
                    UMOBAdView.getAdManager(adViewRef).refreshView();
                     
                     // A show from a callback always fades the banner in; otherwise a random
                     // fade-in happens only for position 0 while the view still holds window
                     // focus.
                     if(fromCallback) 
                     {
     					UMOBAdView.fadeInBanner(adViewRef, adItem);
     				} 
                     else 
                     {
     					if (position == 0 && adViewRef.hasWindowFocus())
     					{
     					    randomFadeInBanner() ;
     					}
     				}
                  
                   // 更新数据库中的Impr
                     AdDatabase dbLoader = AdDatabase.getInstance(adView.context) ;
                     dbLoader.increaseStat(adItem.getAdData().getPlanId(),
                             adItem.getAdData().getMatId(),
                             1) ;
                     
                     // 达到20条即发起报告
                     if( dbLoader.getStatCount() >= 20 )
                     {   
                         
                         // Once the stored stat count reaches 20, a report is sent with -1 for
                         // both IDs and type 1.
                         AdRequester requester = new AdRequester(adView.adManager) ;
                         requester.sendClickReport(adView.context, -1, -1, 1) ;
                     } 
                     
                     // A successful show returns here, so the cleanup below is skipped.
                     return ;
                }
                 
			}
			
		} catch (Exception e)
		{
            Log.e("UMOBSDK", "出现问题: " + e.getMessage()) ;
            e.printStackTrace() ;
		}
		
		// 广告展示过程中出现问题或广告未显示时，清除广告数据
		if( adItem != null )
		{
		    
		    SdkUtils.logInfo(this, "广告展示过程中出现问题(有可能是view没被显示)，清除广告内容..") ;
			
            // Cleanup detaches the item, releases its resources and drops the reference; a show
            // from a callback also turns self-refresh back on.
            UMOBAdView.getAdManager(adViewRef).resetLoading();
            // 从界面中删除当前广告view对象
            adViewRef.removeView(adItem) ;
            
            adItem.clearResources() ;
			adItem = null ;
			
            if( fromCallback )
            {
                // 恢复自刷新
                UMOBAdView.setCanRefresh(adViewRef);
            }
		}            
	}

    /**
     * Picks an odd index among 1, 3, 5 and 7: j in 0..4 gives an even value 0..8, kept once the
     * list is empty or holds that value plus one; 9 then maps to 7. For j = 4 and a list holding
     * 9, the loop stops at 8 and switchBanner receives 7.
     */
    private void randomFadeInBanner()
    {
        
        ArrayList adList = this.adViewRef.getAdList() ;
        Random random = new Random() ;
        int catIndex = 0 ;
        while( true )
        {
            int j = random.nextInt(5) ;
            catIndex = j << 1 ;

            if( adList.size() <= 0 )
                break ;
            if( adList.contains(Integer.valueOf(catIndex + 1)) )
                break ;
        }

        catIndex = 9 == catIndex + 1 ? 7 : catIndex + 1 ;
        UMOBAdView.switchBanner(this.adViewRef, this.adItem, catIndex) ;
    }
	
}
