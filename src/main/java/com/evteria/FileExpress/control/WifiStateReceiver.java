/*
 * Reports each Wi-Fi enable-state broadcast to the engine's listener as property 0, passing the
 * current WifiManager state rather than a value read from the intent.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
	final ConnectionEngine engine;
	
	WifiStateReceiver(ConnectionEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) 
			if(engine.listener!=null)
				engine.listener.onStateChanged(0, engine.wifiManager.getWifiState());
	}

}
