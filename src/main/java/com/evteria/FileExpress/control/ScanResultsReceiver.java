/*
 * Handles each scan-results broadcast. While a target is set it filters the result list; then, if
 * scanDelay is positive, it asks ScanHandler to start another scan, which keeps the scan loop
 * going.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.List;

final class ScanResultsReceiver extends BroadcastReceiver {
	final ConnectionEngine engine;
	
	ScanResultsReceiver(ConnectionEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	 public void onReceive(Context paramContext, Intent paramIntent)
	 {
		if(engine.currentTarget != null){
			List<ScanResult> results = engine.wifiManager.getScanResults();
			// Walks backwards so that removing an entry does not shift the ones still to visit.
			// "[WEP][ESS]" is dropped, while "[WPA2-PSK-CCMP][WEP]" stays because it contains
			// "-PSK-".
			for (int i = results.size() - 1; i >= 0; --i) {
				String capabilities = results.get(i).capabilities;
				// drop networks that use WEP without PSK
				boolean wepNotPsk = capabilities != null && 
									capabilities.length() > 0 && 
									capabilities.contains("[WEP]") &&
									!capabilities.contains("-PSK-");
				if (wepNotPsk) {
					results.remove(i);
				}
			}
			ConnectionTarget target = engine.currentTarget;
		}
		if(engine.scanDelay > 0)
			engine.scanHandler.sendEmptyMessageDelayed(4114, engine.scanDelay);
	 }
	 
}
