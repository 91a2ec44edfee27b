/*
 * Runs on the UI thread after a start failure: enables the switch again in the off position, saves
 * both compression flags as false and shows a "service failed to start" toast.
 */
package com.evteria.compress.act;

import android.widget.Toast;

/**
 * 压缩服务启动失败
 */
final class ProxyStartErrorTask implements Runnable {
	
	final ProxyStartCallback callback;
	
	ProxyStartErrorTask(ProxyStartCallback startCallback) {
		callback = startCallback;
	}

	@Override
	public final void run() {
		callback.setting.netQuickenLayout.setCompressEnabled(1, true);
		callback.setting.netQuickenLayout.setSwitchSelected(1, false);
		callback.setting.settings.putString("compress_service_onoff", String.valueOf(false));
		callback.setting.settings.putString("advanceProxy", String.valueOf(false));
		callback.setting.settings.commit();
		Toast.makeText(callback.setting, "服务启动失败", Toast.LENGTH_SHORT).show();
	}
	
}
