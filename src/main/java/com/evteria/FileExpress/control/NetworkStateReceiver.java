/*
 * Reports Wi-Fi network connection changes to the engine's listener as property 2; the value is
 * the ordinal of the broadcast's DetailedState.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class NetworkStateReceiver extends BroadcastReceiver {
	final ConnectionEngine engine;
	
	NetworkStateReceiver(ConnectionEngine engine) {
		super();
		this.engine = engine;
	}

	@Override
	 public void onReceive(Context context, Intent intent)
	 {
		 if(intent.getAction().equalsIgnoreCase(WifiManager.NETWORK_STATE_CHANGED_ACTION))
		 {
			 android.net.NetworkInfo.DetailedState netState;
	         NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
	         netState = ni.getDetailedState();
	         // Ordinals follow the DetailedState enum declaration order, so a listener comparing
	         // numbers depends on that order.
	         if(engine.listener!=null)
	        	 engine.listener.onStateChanged(2, netState.ordinal());
		 }
	}

}
