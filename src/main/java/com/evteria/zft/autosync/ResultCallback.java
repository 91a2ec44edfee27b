package com.evteria.zft.autosync;

import java.util.HashMap;

/**
 * 流量校准结果回调。结果的键：GTCYL/TOTAL_GPRS_USED 已用流量，GTCSY/TOTAL_GPRS_BALANCE 剩余流量，
 * GTCZL 套餐总量，值为字节数的字符串。
 */
public interface ResultCallback {
	void onResult(HashMap resultMap);
}
