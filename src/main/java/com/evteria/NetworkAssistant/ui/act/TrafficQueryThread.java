/*
 * Background thread that totals daily mobile and Wi-Fi traffic for the current billing cycle and
 * hands the rows to ActGPRSInfo. The cycle bounds come from DateRangeUtil using the "blance_day"
 * preference, which defaults to 1. Each result row becomes a ThreeValueCounter appended to the
 * activity's infoList. Afterwards message 1001 goes to refreshHandler so the screen can redraw.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.database.Cursor;

import com.evteria.NetworkAssistant.provider.MonthDetailContract;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateRangeUtil;
import unnamed.PreferenceStore;
import unnamed.ThreeValueCounter;

final class TrafficQueryThread extends Thread {
	final ActGPRSInfo activity;

	TrafficQueryThread(ActGPRSInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			long[] monthPeroid = DateRangeUtil.getCycleRange(PreferenceStore
					.getInstance().getInt("blance_day", 1));
			SimpleDateFormat nowsdf = new SimpleDateFormat("yyyyMMdd");
			// The cycle bounds are formatted as yyyyMMdd and compared as integers. In the query,
			// date/100 drops the stored date's last two digits to form _date, which is then
			// grouped and compared against those bounds.
			String selection = "_date >= "
					+ Integer.parseInt(nowsdf.format(new Date(monthPeroid[0])))
					+ " and _date <= "
					+ Integer.parseInt(nowsdf.format(new Date(monthPeroid[1])));
			Cursor cursor = activity.getContentResolver().query(
					MonthDetailContract.CONTENT_URI,
					new String[] { "sum(mobile_rx)+sum(mobile_tx)",
							"sum(wifi_rx)+sum(wifi_tx)", "date/100 as _date" },
					selection + " group by _date", null, "_date desc");
			if (cursor.moveToFirst()) {
				do {
					long mobile = cursor.getLong(0);
					long wifi = cursor.getLong(1);
					long date = cursor.getLong(2);
					ThreeValueCounter c = new ThreeValueCounter();
					// The counter holds the day in the third slot, mobile bytes in the second and
					// Wi-Fi bytes in the first.
					c.setThirdValue(date);
					c.setSecondValue(mobile);
					c.setFirstValue(wifi);
					activity.infoList.add(c);
				} while (cursor.moveToNext());
			}
			cursor.close();
			// Any exception, including from a null cursor, is caught silently, and in that case no
			// 1001 message is sent.
			activity.refreshHandler.sendEmptyMessage(1001);
		} catch (Exception e) {
		}
	}
}
