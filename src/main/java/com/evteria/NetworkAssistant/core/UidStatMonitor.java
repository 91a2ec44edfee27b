/*
 * On each poll, turns the flat uid table from InterfaceTools into received and sent counts per
 * uid. It compares them with the previous poll and credits each app that moved bytes to the
 * network type active now. The first poll, and any poll with no active network, only refreshes the
 * baseline. Rows are merged through addTraffic, so each app has one row per day, plus one per
 * cycle in either the mobile table or the Wi-Fi table.
 */
package com.evteria.NetworkAssistant.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

import java.util.Calendar;
import java.util.HashMap;

import unnamed.LocaleHelper;

/**
 * Counts each app's bytes (per uid, from InterfaceTools.getUidLong) on the network active at the
 * poll: "daypackage" per app and day; "monthpackage" (mobile, balance_id = cycle start as
 * yyyyMMdd) and "daypackagewifi" (Wi-Fi, date = cycle start) per app and billing cycle.
 */
final class UidStatMonitor extends NetMonitor {
	/**
	 * Maps uid to its received and sent counts; null until the first usable poll.
	 */
	private HashMap<Long, long[]> last;

	UidStatMonitor(NetWorkService service) {
		super(service);
	}

	@Override
	void handle(Message msg) {
		if (msg.what != 54870) {
			return;
		}
		long[] triples = InterfaceTools.getUidLong();
		// A table that is not made of whole triples is dropped entirely, and the previous baseline
		// is kept.
		if (triples == null || triples.length % 3 != 0) {
			return;
		}
		HashMap<Long, long[]> now = new HashMap<Long, long[]>();
		for (int i = 0; i < triples.length; i += 3) {
			// Each triple is uid, received, sent: {10051, 300, 40} maps 10051 to {300, 40}. A
			// repeated uid keeps its last triple.
			now.put(triples[i], new long[] { triples[i + 1], triples[i + 2] });
		}
		HashMap<Long, long[]> previous = last;
		// The baseline moves on even when nothing is recorded below, so bytes from a poll with no
		// network are never counted later.
		last = now;
		NetworkInfo active = ((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (previous == null || active == null) {
			return;
		}
		boolean wifi = active.getType() == ConnectivityManager.TYPE_WIFI;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
		String today = LocaleHelper.formatDate(Calendar.getInstance());
		String cycle = LocaleHelper.formatDate(LocaleHelper.getCycleStart(prefs.getInt("traffic_balance_day", 1)));
		PackageManager pm = service.getPackageManager();
		for (Long uid : now.keySet()) {
			long[] counts = now.get(uid);
			long[] before = previous.get(uid);
			// A uid that is new since the last poll, or whose counter went back, counts its whole
			// reading.
			long received = before == null || counts[0] < before[0] ? counts[0] : counts[0] - before[0];
			long sent = before == null || counts[1] < before[1] ? counts[1] : counts[1] - before[1];
			String[] packages = pm.getPackagesForUid(uid.intValue());
			// Uids with no growth, or with no package, are skipped; a shared uid is filed under
			// its first package.
			if (received + sent == 0 || packages == null) {
				continue;
			}
			ContentValues keys = new ContentValues();
			keys.put("package_id", uid);
			keys.put("package_name", packages[0]);
			try {
				ApplicationInfo info = pm.getApplicationInfo(packages[0], 0);
				keys.put("app_name", pm.getApplicationLabel(info).toString());
			} catch (PackageManager.NameNotFoundException e) {
				keys.put("app_name", packages[0]);
			}
			ContentValues dayKeys = new ContentValues(keys);
			dayKeys.put("date", today);
			addTraffic(TrafficProvider.dayPackageUri, "package_id=? and date=?", new String[] { String.valueOf(uid), today }, dayKeys,
					wifi ? new String[] { "wifireceived", "wifisent" } : new String[] { "gprsreceived", "gprssent" },
					new long[] { received, sent });
			if (wifi) {
				keys.put("date", cycle);
				addTraffic(TrafficProvider.dayPackageWifiUri, "package_id=? and date=?", new String[] { String.valueOf(uid), cycle }, keys,
						new String[] { "received", "sent" }, new long[] { received, sent });
			} else {
				// The mobile cycle row is keyed by the cycle start without dashes. Its date of
				// today is written only when addTraffic inserts a new row.
				String balance = cycle.replace("-", "");
				keys.put("balance_id", balance);
				keys.put("date", today);
				addTraffic(TrafficProvider.monthPackageUri, "package_id=? and balance_id=?", new String[] { String.valueOf(uid), balance }, keys,
						new String[] { "received", "sent" }, new long[] { received, sent });
			}
		}
	}
}
