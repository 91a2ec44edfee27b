/*
 * Turns a parsed calibration result into this month's used mobile traffic, saves it, and reports
 * through CalibrationHandler on the main thread. onResult calls calcUsedTraffic. On a positive
 * value it logs the amount, passes it to the traffic monitor and stores it as "month_mobile_use";
 * the handler shows a toast for codes 1111, 8889 and 99999.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.zft.autosync.ResultCallback;

import java.util.HashMap;

/**
 * 更新月已使用流量
 * 
 */
public final class TrafficCalibrator implements ResultCallback {
	
	private Context context;
	private Handler handler;

    public TrafficCalibrator(Context context) {
        this.context = context;
        this.handler = new CalibrationHandler(this, context.getMainLooper(),context);
    }
   


	/**
	 * 计算已使用流量
	 *      如果校准结果中包含已用流量：<br>
	 *      	已用流量=校准结果中的已用流量<br>
	 *      否则如果配置了定制流量包：<br>
	 *      	已用流量=定制流量包-剩余流量<br>
	 *      否则：<br>
	 *      	已用流量=校准结果中的套餐总量-剩余流量<br>
     * @see ResultCallback
     * @param config —— 配置信息
     * @param resultMap ——  校准结果的解析数据
     * @param handler —— 剩余流量超过定制流量包时用于提示，可为null
     * @return 已用流量，无法计算时返回负值
	 */
	public static long calcUsedTraffic(RequestConfig config,HashMap resultMap,Handler handler) {
		final long currentMonthUsed;
        long calibrateUsed;
        String maxTrafficText;
		
		//如果校准结果中没有已用流量
		if (!resultMap.containsKey("GTCYL") && !resultMap.containsKey("TOTAL_GPRS_USED")) {
			//并且也没有剩余流量，则无法计算
			if (!resultMap.containsKey("GTCSY") && !resultMap.containsKey("TOTAL_GPRS_BALANCE")) {
				// Failures return Integer.MIN_VALUE widened to long; it is negative, so onResult's
				// usedTraffic > 0 test rejects it.
				return Integer.MIN_VALUE;
			}
			// A positive "month_mobile_plan" is taken as the custom plan total; zero or less falls
			// back to the result's "GTCZL" total.
			calibrateUsed = config.getLong("month_mobile_plan", 0L);
			if (calibrateUsed <= 0L) {
				maxTrafficText = (String) resultMap.get("GTCZL");
				if(maxTrafficText == null){
					return Integer.MIN_VALUE;
				}
				long maxTraffic = parseTraffic(maxTrafficText);
				if(maxTraffic == Long.MIN_VALUE || maxTraffic <= 0){
					return Integer.MIN_VALUE;
				}
				
				// "GTCSY" is preferred over "TOTAL_GPRS_BALANCE", and a balance of zero or less
				// counts as a failure here.
				maxTrafficText = (String) resultMap.get("GTCSY")==null? (String) resultMap.get("TOTAL_GPRS_BALANCE") : (String) resultMap.get("GTCSY") ;
				if(maxTrafficText == null){
					return Integer.MIN_VALUE;
				}
				long leftTraffic = parseTraffic(maxTrafficText);
				if(leftTraffic == Long.MIN_VALUE || leftTraffic <= 0 ){
					return Integer.MIN_VALUE;
				}
			
				// Example: a total of 1,048,576 and a balance of 262,144 give 786,432 used.
				return maxTraffic - leftTraffic;
			} 
			maxTrafficText = (String) resultMap.get("GTCSY")==null? (String) resultMap.get("TOTAL_GPRS_BALANCE") : (String) resultMap.get("GTCSY");
		} else {
			// A reported used amount is returned exactly as parsed, so non-numeric text yields
			// Long.MIN_VALUE.
			maxTrafficText = (String) resultMap.get("GTCYL") == null ? (String) resultMap.get("TOTAL_GPRS_USED") : ((String) resultMap.get("GTCYL"));
			return parseTraffic(maxTrafficText);
		}
		
		currentMonthUsed = parseTraffic((String) maxTrafficText);
		if(currentMonthUsed == Long.MIN_VALUE || currentMonthUsed <= 0){
			return Integer.MIN_VALUE;
		}
		
		// Example: a custom plan of 500 with a balance of 800 sends 8889 and returns 0, which
		// onResult does not store. A plan of 1,000 with a balance of 300 returns 700.
		if(calibrateUsed < currentMonthUsed){
			if(handler != null){
				handler.sendEmptyMessage(8889);
			}
			calibrateUsed = 0;
		}else{
			calibrateUsed -= currentMonthUsed;
		}
		
		return calibrateUsed;
	}

	/**
	 * 将字符串转换为long型
	 * @return long型数字，若有异常返回Long.MIN_VALUE
	 */
	private static long parseTraffic(final String str) {
		// Long.parseLong throws on null and on non-numeric text, so both give Long.MIN_VALUE.
		long result = Long.MIN_VALUE;
        try {
            result = Long.parseLong(str);
        }
        catch (Exception ex) {}
        return result;
	}

	@Override
    public final void onResult(HashMap resultMap) {
		try {
			//读取校准结果
			long usedTraffic = calcUsedTraffic(PreferenceStore.getInstance(), resultMap, handler);
			//如果校准有效
			if (usedTraffic != Long.MIN_VALUE && usedTraffic > 0) {
				// Example: 1,572,864 bytes is logged as 1.50MB.
				LogWriter.insertLog(context, String.format("手动校准已用流量:%1.2fMB",(double)usedTraffic / (1024 * 1024)));
				//更新并保存已用流量
				WaliApplication.getInstance().getTrafficMonitor().useData(usedTraffic);
	            PreferenceStore preferenceStore = PreferenceStore.getInstance();
	            preferenceStore.putString("month_mobile_use", String.valueOf(usedTraffic));
	            preferenceStore.commit();
	            handler.sendEmptyMessage(1111);
			}
		
		} catch (Exception e) {
			// Any exception above shows the failure toast. A result of zero or less shows nothing,
			// apart from a possible 8889 warning sent earlier.
			handler.sendEmptyMessage(99999);
		}
		
    }




}
