/*
 * Runs for the unsupported stop result: re-enables the switch in the off position and changes no
 * saved setting.
 */
package com.evteria.compress.act;

final class ProxyStopStateTask implements Runnable {

	final ProxyStopCallback callback;
	
	ProxyStopStateTask(ProxyStopCallback stopCallback) {
		callback = stopCallback;
	}

	@Override
	public final void run() {
		callback.setting.netQuickenLayout.setCompressEnabled(1, true);
		callback.setting.netQuickenLayout.setSwitchSelected(1, false);
	}
	
}
