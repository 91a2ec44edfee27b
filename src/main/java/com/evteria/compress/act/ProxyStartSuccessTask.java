/*
 * Runs on the UI thread after the proxy starts: re-enables the switch in the on position, shows
 * "service started", saves compress_service_onoff as true and logs the service event with value
 * "1".
 */
package com.evteria.compress.act;

import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

final class ProxyStartSuccessTask implements Runnable {
	
	final ProxyStartCallback callback;
	
	ProxyStartSuccessTask(ProxyStartCallback startCallback) {
		callback = startCallback;
	}

	@Override
	public final void run() {
		callback.setting.netQuickenLayout.setCompressEnabled(1, true);
		callback.setting.netQuickenLayout.setSwitchSelected(1, true);
		Toast.makeText(callback.setting, "服务已启动", Toast.LENGTH_SHORT).show();
		// Only compress_service_onoff is written here; advanceProxy keeps whatever value it had.
		callback.setting.settings.putString("compress_service_onoff", String.valueOf(true));
		callback.setting.settings.commit();
		Map<String, String> flurryMap = new HashMap<String, String>();
		flurryMap.put("shrink_set_service", "1");
		com.flurry.android.FlurryAgent.logEvent("shrink_set_service", flurryMap);
	}
	
}
