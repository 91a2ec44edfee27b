/*
 * Runs on the UI thread after the proxy stops: re-enables the switch as off, shows "service
 * closed", saves both flags as false and logs the service event with value "0".
 */
package com.evteria.compress.act;

import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

final class ProxyStopDoneTask implements Runnable {
	
	final ProxyStopCallback callback;
	
	ProxyStopDoneTask(ProxyStopCallback stopCallback) {
		callback = stopCallback;
	}

	@Override
	public final void run() {
		callback.setting.netQuickenLayout.setCompressEnabled(1, true);
		callback.setting.netQuickenLayout.setSwitchSelected(1, false);
		Toast.makeText(callback.setting, "服务已关闭", Toast.LENGTH_SHORT).show();
		callback.setting.settings.putString("advanceProxy", String.valueOf(false));
		callback.setting.settings.putString("compress_service_onoff", String.valueOf(false));
		Map<String, String> flurryMap = new HashMap<String, String>();
		flurryMap.put("shrink_set_service", "0");
		com.flurry.android.FlurryAgent.logEvent("shrink_set_service", flurryMap);
		// Both puts are committed together at the end, after the event is logged.
		callback.setting.settings.commit();
	}
	
}
