/*
 * Backs the telephony carriers authority with an in-memory SQLite table, so APN code can insert,
 * query, update and delete rows as on a device. The preferred APN is kept outside the table as a
 * row id: an update on the preferapn URI stores apn_id, and a query on it selects that one row.
 * register() attaches the provider to the "telephony" authority, and it has to run before any
 * resolver call on these URIs.
 */
package com.evteria.NetworkAssistant;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's APN table, which Robolectric lacks: the telephony provider's content://telephony/carriers
 * and its preferred APN, content://telephony/carriers/preferapn (read as the preferred row, set by an
 * update with apn_id). A run registers it as the device has it.
 */
public class TelephonyCarriers extends ContentProvider {
	public static final Uri CARRIERS = Uri.parse("content://telephony/carriers");
	public static final Uri PREFERRED = Uri.parse("content://telephony/carriers/preferapn");

	public SQLiteDatabase db;
	/**
	 * Row id of the preferred APN. It is -1 until set, and AUTOINCREMENT ids are positive, so the
	 * preferred query returns an empty cursor before the first preferapn update.
	 */
	private long preferred = -1;

	public static TelephonyCarriers register() {
		return Robolectric.setupContentProvider(TelephonyCarriers.class, "telephony");
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so each registered provider starts with an
		// empty table.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE carriers(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, numeric TEXT, mcc TEXT, mnc TEXT,"
				+ " apn TEXT, user TEXT, server TEXT, password TEXT, proxy TEXT, port TEXT, mmsproxy TEXT, mmsport TEXT,"
				+ " mmsc TEXT, authtype TEXT, type TEXT)");
		return true;
	}

	private static boolean isPreferred(Uri uri) {
		// Only the last path segment is checked. Insert and delete never look at the URI and act
		// on the carriers table.
		return "preferapn".equals(uri.getLastPathSegment());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		if (isPreferred(uri)) {
			return db.query("carriers", projection, "_id=?", new String[] { String.valueOf(preferred) }, null, null, null);
		}
		return db.query("carriers", projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("carriers", null, values);
		return id < 0 ? null : Uri.withAppendedPath(CARRIERS, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		if (isPreferred(uri)) {
			// apn_id must be present and numeric, otherwise parseLong throws. The table is not
			// touched, yet one row is reported as updated.
			preferred = Long.parseLong(values.getAsString("apn_id"));
			return 1;
		}
		return db.update("carriers", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("carriers", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
