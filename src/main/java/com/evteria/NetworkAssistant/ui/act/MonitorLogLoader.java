/*
 * Thread that reads operation log rows, newest first, for the date range that DateRangeUtil
 * derives from the blance_day preference (default 1). It appends each row's date and text as a
 * CodeLabelPair to the activity's logEntries. It then posts 1001 so that MonitorLogHandler shows
 * them on the main thread.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.database.Cursor;

import com.evteria.NetworkAssistant.provider.OplogContract;

import unnamed.CodeLabelPair;
import unnamed.DateRangeUtil;
import unnamed.DebugLog;
import unnamed.PreferenceStore;

final class MonitorLogLoader extends Thread {

	MonitorLogLoader(ActMonitorLog actmonitorlog) {
		super();
		monitor = actmonitorlog;
	}

	@Override
	public final void run() {
		try {
			long[] arrayOfLong = DateRangeUtil.getCycleRange(PreferenceStore
					.getInstance().getInt("blance_day", 1));
			// Both bounds are exclusive, so a row dated exactly at either edge is left out.
			String str = "date > " + arrayOfLong[0] + " and date < "
					+ arrayOfLong[1];
			Cursor localCursor = this.monitor.getContentResolver().query(
					OplogContract.CONTENT_URI, new String[] { "date", "log" },
					str, null, " date desc");
			if (localCursor.moveToFirst()) {
				do {
					long l = localCursor.getLong(0);
					String str2 = localCursor.getString(1);
					CodeLabelPair localCodeLabelPair = new CodeLabelPair();
					localCodeLabelPair.setCode(l);
					localCodeLabelPair.setLabel(str2);
					this.monitor.logEntries.add(localCodeLabelPair);
				} while (localCursor.moveToNext());
			}
			this.monitor.refreshHandler.sendEmptyMessage(1001);
			localCursor.close();
			return;
		} catch (Exception localException) {
			DebugLog.log("load monitor log failed");
		}
	}

	final ActMonitorLog monitor;
}
