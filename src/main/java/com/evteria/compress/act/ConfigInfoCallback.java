/*
 * Stores an asynchronous result as the activity's totalReport and notifies its handler with
 * message 1002; a result that is not a SoftwareInfo throws ClassCastException at the cast.
 */
package com.evteria.compress.act;

import com.evteria.compress.utils.ResultCallback;

import unnamed.SoftwareInfo;

final class ConfigInfoCallback implements ResultCallback {
	
	final ActCompress activity;
	
	ConfigInfoCallback(ActCompress compress) {
		activity = compress;
	}

	@Override
	public final void onResult(Object object) {
		activity.totalReport = (SoftwareInfo)object;
		activity.mHandler.sendEmptyMessage(1002);
	}
	
}
