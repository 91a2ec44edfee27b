/*
 * Recomputes ActCompress's plugin state on every broadcast it receives; the intent's action and
 * extras are not read.
 */
package com.evteria.compress.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	
	final ActCompress activity;

	RefreshReceiver(ActCompress compress) {
		activity = compress;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.pluginStateUpdate();
	}
	
}
