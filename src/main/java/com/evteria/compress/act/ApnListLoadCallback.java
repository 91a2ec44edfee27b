/*
 * Stores a usage report built from the list result in the activity's appList; unlike
 * ApnListCallback it sends no handler message and makes no null check first.
 */
package com.evteria.compress.act;

import java.util.ArrayList;

import com.evteria.compress.utils.ResultCallback;

import unnamed.TrafficUtils;

final class ApnListLoadCallback implements ResultCallback {
	
	final ActCompress activity;
	
	ApnListLoadCallback(ActCompress compress) {
		activity = compress;
	}

	@Override
	public final void onResult(Object object) {
		activity.appList = TrafficUtils.buildUsageReport((ArrayList) object);
	}
	
}
