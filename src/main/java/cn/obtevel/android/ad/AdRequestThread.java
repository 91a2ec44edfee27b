/*
 * Background thread that may sleep first, marks the controller's init as requested, then fetches
 * an init config through an AdRequester and passes it to onInitResponse.
 */
package cn.obtevel.android.ad;

import android.content.Context;
import android.util.Log;

import unnamed.SdkUtils;

/*****************************************************
 * 异步初始化用户线程
 *****************************************************/

/*package*/ final class AdRequestThread extends Thread{

	private AdController controller = null;
	private int delay = 0;
	
	public AdRequestThread(AdController controller, int delay){
		this.controller = controller;
		this.delay = delay;
	}
	
	@Override
	public final void run(){
		if(controller == null){
			SdkUtils.logError(this, "adcontrollor为空，请求暂停");
			return;
		}
		// A delay of zero or less skips the sleep; a failed sleep is only logged and the request
		// still goes ahead.
		if(delay > 0){
			try{
				sleep(delay);
			}catch (Exception e){
				SdkUtils.logVerbose(this, "延迟初始化失败....");
			}
		}
		// Marked before the network call, so the mark stays even if the request then fails.
		controller.markInitRequested();
		SdkUtils.logInfo(this, "请求admaster");
		Context c = controller.getContext();
		AdRequester adRequester;
		try{
			adRequester = new AdRequester(controller);
			AdConfig2 adConfig = adRequester.requestInit(c);
			controller.onInitResponse(adConfig);
		}catch (Exception e){
			Log.e("UMOBSDK", "发现未知错误："+e.getMessage());
			e.printStackTrace();
		}
	}
}
