/*
 * Reads build and system facts, asks NetworkUtil which carrier the SIM belongs to, and reads and
 * writes APN rows in the telephony carriers provider. Every build* factory goes through build,
 * which takes mcc and mnc from the operator code and sets port 80 for a proxy or MMS proxy.
 * saveApn inserts such an entry and can point the preferred-APN row at the new row.
 */
package com.evteria.NetworkAssistant.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Vector;

import unnamed.NetStats;
import unnamed.NetworkUtil;

/**
 * Device facts and the carriers' standard APNs (China Mobile, China Unicom, China Telecom),
 * read from and written to the telephony carriers table.
 */
public final class ApnUtils {
	private static final Uri CARRIERS = Uri.parse("content://telephony/carriers");
	private static final Uri PREFERRED = Uri.parse("content://telephony/carriers/preferapn");

	private ApnUtils() {
	}

	/** A system property, "" where it is not set. */
	public static String getSystemProperty(String key) {
		// A property that is not set comes back as "", so callers never get null.
		String value = NetStats.getSystemProperty(key);
		return value == null ? "" : value;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getRom() {
		return Build.DISPLAY;
	}

	public static boolean isCmcc(Context context) {
		return NetworkUtil.isCmcc();
	}

	public static boolean isCuc(Context context) {
		return NetworkUtil.isUnicom();
	}

	public static boolean isCtc(Context context) {
		return NetworkUtil.isTelecom();
	}

	/** The carriers rows with this name and APN. */
	public static Vector<ApnEntry> findApns(Context context, String name, String apn) {
		// Returns an empty vector, not null, when nothing matches or the query gives no cursor.
		// Only name, apn, type, mcc and mnc are read, so the proxy and MMS fields of the results
		// stay null.
		Vector<ApnEntry> result = new Vector<ApnEntry>();
		Cursor cursor = context.getContentResolver().query(CARRIERS, new String[] { "name", "apn", "type", "mcc", "mnc" },
				"name=? and apn=?", new String[] { name, apn }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.add(new ApnEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4)));
			}
			cursor.close();
		}
		return result;
	}

	/** Adds the APN; with makeDefault it also becomes the preferred one. */
	public static boolean saveApn(Context context, ApnEntry entry, boolean makeDefault) {
		ContentResolver resolver = context.getContentResolver();
		// A refused insert returns false and leaves the preferred APN as it was.
		Uri row = resolver.insert(CARRIERS, entry.toValues());
		if (row == null) {
			return false;
		}
		if (makeDefault) {
			ContentValues values = new ContentValues();
			// The new row's id is the last path segment of the returned URI ("…/carriers/42" gives
			// "42"), and it becomes apn_id of the preferred-APN row. The update's row count is not
			// checked, so true reports only the insert.
			values.put("apn_id", row.getLastPathSegment());
			resolver.update(PREFERRED, values, null, null);
		}
		return true;
	}

	private static ApnEntry build(String name, String apn, String type, String proxy, String mmsc, String mmsproxy) {
		String operator = NetworkUtil.getOperatorCode();
		// The operator code is MCC then MNC: "46001" gives mcc "460" and mnc "01". A code shorter
		// than three characters falls back to mcc "460", and a code of exactly three leaves mnc
		// empty.
		String mcc = operator.length() >= 3 ? operator.substring(0, 3) : "460";
		String mnc = operator.length() > 3 ? operator.substring(3) : "";
		ApnEntry entry = new ApnEntry(name, apn, type, mcc, mnc);
		// A data proxy always gets port 80; MMS settings get the given MMS proxy with mmsport 80.
		if (proxy != null) {
			entry.proxy = proxy;
			entry.port = "80";
		}
		if (mmsc != null) {
			entry.mmsc = mmsc;
			entry.mmsproxy = mmsproxy;
			entry.mmsport = "80";
		}
		return entry;
	}

	public static ApnEntry buildCmnet(Context context, String name) {
		return build(name, "cmnet", "default", null, null, null);
	}

	public static ApnEntry buildCmwap(Context context, String name) {
		// The wap variants route through the carrier proxy; the net variants have no proxy.
		return build(name, "cmwap", "default", "10.0.0.172", null, null);
	}

	/** China Mobile's MMS APN. */
	public static ApnEntry buildCmwapAlt(Context context, String name) {
		// Uses the same APN name as buildCmwap, but with type "mms", an MMSC and an MMS proxy
		// instead of a data proxy.
		return build(name, "cmwap", "mms", null, "http://mmsc.cmcc.example", "10.0.0.172");
	}

	public static ApnEntry build3gnet(Context context, String name) {
		return build(name, "3gnet", "default", null, null, null);
	}

	public static ApnEntry build3gwap(Context context, String name) {
		return build(name, "3gwap", "default", "10.0.0.172", null, null);
	}

	public static ApnEntry buildUninet(Context context, String name) {
		return build(name, "uninet", "default", null, null, null);
	}

	public static ApnEntry buildUniwap(Context context, String name) {
		return build(name, "uniwap", "default", "10.0.0.172", null, null);
	}

	/** China Unicom's MMS APN. */
	public static ApnEntry buildUniwapAlt(Context context, String name) {
		return build(name, "uniwap", "mms", null, "http://mmsc.unicom.example", "10.0.0.172");
	}

	public static ApnEntry buildCtnet(Context context, String name) {
		return build(name, "ctnet", "default", null, null, null);
	}

	public static ApnEntry buildCtnetWap(Context context, String name) {
		return build(name, "ctwap", "default", "10.0.0.200", null, null);
	}

	/** China Telecom's MMS APN. */
	public static ApnEntry buildCtwap(Context context, String name) {
		return build(name, "ctwap", "mms", null, "http://mmsc.telecom.example", "10.0.0.200");
	}
}
