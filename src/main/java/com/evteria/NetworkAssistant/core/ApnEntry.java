/*
 * Holds the text fields of one APN row and turns them into ContentValues for the telephony
 * carriers provider.
 */
package com.evteria.NetworkAssistant.core;

import android.content.ContentValues;

/**
 * One row of the telephony carriers table (an APN).
 */
public final class ApnEntry {
	public String name;
	public String apn;
	public String type;
	public String proxy;
	public String port;
	public String mmsc;
	public String mmsproxy;
	public String mmsport;
	public String mcc;
	public String mnc;

	/**
	 * Proxy and MMS fields start null; ApnUtils.build fills them when a proxy or an MMSC is given.
	 */
	ApnEntry(String name, String apn, String type, String mcc, String mnc) {
		this.name = name;
		this.apn = apn;
		this.type = type;
		this.mcc = mcc;
		this.mnc = mnc;
	}

	/**
	 * Fields that were never set are written as null values. "numeric" joins mcc and mnc, so mcc
	 * "460" and mnc "01" give "46001".
	 */
	ContentValues toValues() {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("apn", apn);
		values.put("type", type);
		values.put("proxy", proxy);
		values.put("port", port);
		values.put("mmsc", mmsc);
		values.put("mmsproxy", mmsproxy);
		values.put("mmsport", mmsport);
		values.put("mcc", mcc);
		values.put("mnc", mnc);
		values.put("numeric", mcc + mnc);
		return values;
	}
}
