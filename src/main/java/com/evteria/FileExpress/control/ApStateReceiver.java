/*
 * Reports hotspot state broadcasts to the engine's listener as property 1, using the normalized
 * value from getWifiApState. It does this only while client Wi-Fi is not enabled, and it ignores
 * broadcasts with any other action.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class ApStateReceiver extends BroadcastReceiver {
	final ConnectionEngine engine;
	
	ApStateReceiver(ConnectionEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(engine.wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
			if(intent.getAction().equalsIgnoreCase(engine.apStateAction))
				if(engine.listener!=null)
					engine.listener.onStateChanged(1, ConnectionEngine.getWifiApState(engine.wifiManager));
	}

}
