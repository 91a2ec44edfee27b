/*
 * On each broadcast it starts NetWorkService. When BootPrefs reports the wall active, it stores
 * that state as true again and starts a BootWorker with this receiver and context.
 */
package com.evteria.NetworkAssistant.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BootPrefs;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent){
		Intent startIntent = new Intent(context, NetWorkService.class);
		context.startService(startIntent);
		if (BootPrefs.isWallActive(context)){
			BootPrefs.setWallState(context, true);
			new BootWorker(this, context).start();
		}
	}

}
