/*
 * Turns an asynchronous list result into the activity's usage report and then notifies the
 * activity's handler with message 1003.
 */
package com.evteria.compress.act;

import java.util.ArrayList;

import com.evteria.compress.utils.ResultCallback;

import unnamed.TrafficUtils;

final class ApnListCallback implements ResultCallback {
	
	final ActCompress activity;
	
	ApnListCallback(ActCompress compress) {
		activity = compress;
	}

	@Override
	public final void onResult(Object object) {
		// A null result is dropped, so appList keeps its earlier value and no message is sent.
		if (object != null) {
			activity.appList = TrafficUtils.buildUsageReport((ArrayList) object);
			activity.mHandler.sendEmptyMessage(1003);
		}
	}
	
}
