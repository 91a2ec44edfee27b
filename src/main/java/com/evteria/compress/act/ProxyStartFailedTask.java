/*
 * Runs on the UI thread for the unsupported start result: re-enables the switch as off, shows a
 * toast saying the service failed to start because permission was denied, and saves both
 * compression flags as false.
 */
package com.evteria.compress.act;

import android.widget.Toast;

/**
 * 压缩服务无法启动
 */
final class ProxyStartFailedTask implements Runnable {
	
	final ProxyStartCallback callback;
	
	ProxyStartFailedTask(ProxyStartCallback startCallback) {
		callback = startCallback;
	}

	@Override
	public final void run() {
		callback.setting.netQuickenLayout.setCompressEnabled(1, true);
		callback.setting.netQuickenLayout.setSwitchSelected(1, false);
		Toast.makeText(callback.setting, "服务启动失败(权限被禁止)", Toast.LENGTH_SHORT).show();
		callback.setting.settings.putString("compress_service_onoff", String.valueOf(false));
		callback.setting.settings.putString("advanceProxy", String.valueOf(false));
		callback.setting.settings.commit();
	}
	
}
