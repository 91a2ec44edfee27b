/*
 * Handles the response to a statistics upload. A decoded JSON body whose ret_code is "200" clears
 * all stored stats; otherwise this callback's stat (ad type, ad id, flag) is saved to the ad
 * database. In every case the owning ad view's loading state is cleared afterwards.
 */
package cn.obtevel.android.ad;

import android.content.Context;

import java.net.HttpURLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.PacketCodec;
import unnamed.RequestTask;
import unnamed.SdkUtils;

/*******************************************************
 * advertisement statistics upload callback
 *******************************************************/

/*package*/ final class StatsUploadCallback implements ResponseCallback{

	private ClickReportTask loader;
	private AdDatabase adDatabase;
	
	private final int adType;
	private final int adId;
	private final int flag;
	
	StatsUploadCallback(ClickReportTask loader, Context c, int adType, int adId, int flag){
		this.loader = loader;
		this.adType = adType;
		this.adId = adId;
		this.flag = flag;
		adDatabase = AdDatabase.getInstance(c);
	}
	
	@Override
	public final void onResponse(RequestTask task){
		boolean succeeded = false;
		// A non-200 HTTP status, an undecodable packet or unparsable JSON all count as failure,
		// since succeeded starts false.
		if (task.getResultCode() == HttpURLConnection.HTTP_OK){
			String content = PacketCodec.decodePacket(task.getResponseBytes());
			if (content != null){
				try{
					JSONTokener jt = new JSONTokener(content);
					JSONObject jo = new JSONObject(jt);
					String retCode = jo.optString("ret_code", null);
					if (retCode != null && retCode.equals("200")){
						succeeded = true;
					}else{
						succeeded = false;
					}
				}catch (Exception e){
					SdkUtils.logError(this, "上传统计日志时出现错误：响应内容解析失败！");
				}
			}
			
			if (succeeded){
				adDatabase.clearStats();
			}else{
				adDatabase.saveStat(adType, adId, flag);
			}
		}else{
			adDatabase.saveStat(adType, adId, flag);
		}
		UMOBAdView.clearLoading(loader.owner.getAdView());
	}
	
}
