/*
 * Background thread that asks an AdRequester for an ad and hands the result, with the connection's
 * result code, to the controller through onAdResponse. Without a controller it logs and stops.
 */
package cn.obtevel.android.ad;

import android.content.Context;
import android.util.Log;

import unnamed.SdkUtils;

/*****************************************************
 * 异步获取资源线程
 *****************************************************/

/*package*/ final class AdLoadThread extends Thread{

	private AdController controller = null;
	
	public AdLoadThread(AdController controller){
		this.controller = controller;
	}
	
	@Override
	public final void run(){
		if(controller == null){
			SdkUtils.logError(this, "获取广告进程停止....controllor为null");
			return;
		}
		Context c = controller.getContext();
		AdRequester adRequester;
		try{
			adRequester = new AdRequester(controller);
			AdInfo adInfo = adRequester.requestAd(c);
			// With no connection the code -1 is reported instead, so the controller still gets a
			// response.
			if (adRequester.getConnection() != null){
				controller.onAdResponse(adInfo, adRequester.getConnection().getResultCode());
			}else{
				controller.onAdResponse(adInfo, -1);
			}
		}catch (Exception e){
			Log.e("UMOBSDK", "发生未知错误!" + e.getMessage());
			e.printStackTrace();
		}
	}
	
}
