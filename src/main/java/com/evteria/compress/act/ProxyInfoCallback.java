/*
 * Stores an asynchronous result as the activity's totalStatistics, cast to UserStats, and sends
 * message 1001 to its handler.
 */
package com.evteria.compress.act;

import com.evteria.compress.utils.ResultCallback;

import unnamed.UserStats;

final class ProxyInfoCallback implements ResultCallback {
	
	final ActCompress activity;
	
	ProxyInfoCallback(ActCompress compress) {
		activity = compress;
	}

	@Override
	public final void onResult(Object object) {
		activity.totalStatistics = (UserStats)object;
		activity.mHandler.sendEmptyMessage(1001);
	}
	
}
