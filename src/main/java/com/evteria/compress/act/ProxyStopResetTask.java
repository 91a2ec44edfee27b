/*
 * Runs for a failed stop: re-enables the switch and shows it off, leaving the saved flags as they
 * were and showing no toast.
 */
package com.evteria.compress.act;

final class ProxyStopResetTask implements Runnable {
	
	final ProxyStopCallback callback;
	
	ProxyStopResetTask(ProxyStopCallback stopCallback) {
		callback = stopCallback;
	}

	@Override
	public final void run() {
		callback.setting.netQuickenLayout.setCompressEnabled(1, true);
		callback.setting.netQuickenLayout.setSwitchSelected(1, false);
	}
	
}
