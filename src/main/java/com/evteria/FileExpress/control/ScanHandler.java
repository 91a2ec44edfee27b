/*
 * Starts a Wi-Fi scan on message 4114, which ScanResultsReceiver posts after scanDelay; it runs on
 * the Looper of the thread that built the engine.
 */
package com.evteria.FileExpress.control;

import android.os.Handler;
import android.os.Message;

final class ScanHandler extends Handler {
	final ConnectionEngine engine;
	
	ScanHandler(ConnectionEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		
		switch (message.what) {
			case 4114: // start a new scan
				engine.wifiManager.startScan();
				break;
		}
	}
}
