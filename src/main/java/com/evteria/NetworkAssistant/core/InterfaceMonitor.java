/*
 * On each poll, adds the Wi-Fi counter's growth since the last poll to a memory-mapped stats file.
 * The day and cycle totals restart when the stored day or cycle differs from the current one. The
 * float window then shows the combined mobile and Wi-Fi speed and the cycle's use. A network
 * change looks up the mobile interface again and drops the mobile baseline.
 */
package com.evteria.NetworkAssistant.core;

import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.views.FloatWindow;

import java.nio.MappedByteBuffer;
import java.util.Calendar;

import unnamed.LocaleHelper;
import unnamed.MappedStatsFile;

/**
 * Reads both interfaces' byte counters. Wi-Fi bytes go to files/wifi, longs 0 to 5: since
 * install, this cycle, the last counter reading, today, then the day and the cycle that longs 3
 * and 1 belong to (yyyyMMdd). The speed of the last poll is shown in the float window.
 */
final class InterfaceMonitor extends NetMonitor {
	private long lastMobile = -1;
	private long lastTime;

	InterfaceMonitor(NetWorkService service) {
		super(service);
	}

	private static long dayNumber(Calendar date) {
		return Long.parseLong(LocaleHelper.formatDate(date).replace("-", ""));
	}

	@Override
	void handle(Message msg) {
		if (msg.what == 54874) {
			InterfaceTools.findMobileInterface();
			// -1 means there is no baseline, so the next poll counts no mobile bytes and shows no
			// speed.
			lastMobile = -1;
			return;
		}
		if (msg.what != 54870) {
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
		long wifi = InterfaceTools.getWifiTotalTraffic();
		long mobile = InterfaceTools.getMobileTotalTraffic();
		long wifiDelta = 0;

		MappedStatsFile file = new MappedStatsFile(service.getFilesDir().getAbsolutePath() + "/wifi", 128, true, false);
		MappedByteBuffer stats = file.map();
		if (stats != null) {
			long today = dayNumber(Calendar.getInstance());
			long cycle = dayNumber(LocaleHelper.getCycleStart(prefs.getInt("traffic_balance_day", 1)));
			long lastWifi = stats.getLong(16);
			// When today's total, the last reading and the since-install total are all zero, the
			// file is new. The current reading then becomes the baseline, so bytes from before the
			// first poll are not added.
			if (stats.getLong(24) == 0 && lastWifi == 0 && stats.getLong(0) == 0) {
				lastWifi = wifi;
			}
			// A counter below the last reading was reset, so its whole value counts: last 5000,
			// now 1200 gives 1200.
			wifiDelta = wifi >= lastWifi ? wifi - lastWifi : wifi;
			stats.putLong(0, stats.getLong(0) + wifiDelta);
			stats.putLong(8, (stats.getLong(40) == cycle ? stats.getLong(8) : 0) + wifiDelta);
			stats.putLong(16, wifi);
			stats.putLong(24, (stats.getLong(32) == today ? stats.getLong(24) : 0) + wifiDelta);
			stats.putLong(32, today);
			stats.putLong(40, cycle);
		}
		file.close();

		long time = System.currentTimeMillis();
		long mobileDelta = lastMobile < 0 ? 0 : (mobile >= lastMobile ? mobile - lastMobile : mobile);
		FloatWindow floatWindow = FloatWindow.getInstance();
		if (lastMobile >= 0 && floatWindow.getView() != null && time > lastTime) {
			// Bytes per second over the measured interval: 9000 bytes in 4500 ms gives 2000, shown
			// as "1.95 KB/s".
			long speed = (mobileDelta + wifiDelta) * 1000 / (time - lastTime);
			String text = speed > 1024 * 1024 ? String.format("%.2f MB/s", speed / (1024 * 1024.0))
					: String.format("%.2f KB/s", speed / 1024.0);
			long limit = prefs.getLong("traffic_up_limit", 31457280L);
			long used = LocaleHelper.getTodayTraffic(service) + LocaleHelper.getEarlierTraffic(service, prefs);
			// Shows the cycle's use as a percentage of "traffic_up_limit" (30 MB by default); a
			// limit of zero or below shows 0.
			floatWindow.setNetProgress(limit > 0 ? used * 100f / limit : 0, text);
		}
		lastMobile = mobile;
		lastTime = time;
	}
}
