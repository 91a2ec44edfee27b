/*
 * Exposes a SQLite database of traffic counters through a content provider, mapping six content
 * URIs to six tables of the same names. Each of query, insert, update and delete resolves the URI
 * through the shared static UriMatcher, then runs the matching SQLiteDatabase call on that table,
 * using the single static TrafficDbHelper. That helper is created in onCreate through getHelper,
 * and the CRUD methods read dbHelper directly, so they rely on onCreate having run first.
 * TrafficDbHelper creates every table at schema version 4 on a fresh install and brings older
 * databases forward step by step in onUpgrade.
 */
package com.evteria.NetworkAssistant.core.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;

public class TrafficProvider extends ContentProvider {

	/**
	 * Callers pass these URIs in. Each path segment is registered in the matcher below and names
	 * the table it reaches, and insert returns them with the new row id appended.
	 */
	public static final Uri networkUri = Uri
			.parse("content://com.evteria.networkassistant.NetTrafficContentProvider/network");
	public static final Uri monthUri = Uri
			.parse("content://com.evteria.networkassistant.NetTrafficContentProvider/month");
	public static final Uri dayPackageUri = Uri
			.parse("content://com.evteria.networkassistant.NetTrafficContentProvider/daypackage");
	public static final Uri monthPackageUri = Uri
			.parse("content://com.evteria.networkassistant.NetTrafficContentProvider/monthpackage");
	public static final Uri dayPackageAllUri = Uri
			.parse("content://com.evteria.networkassistant.NetTrafficContentProvider/daypackageall");
	public static final Uri dayPackageWifiUri = Uri
			.parse("content://com.evteria.networkassistant.NetTrafficContentProvider/daypackagewifi");
	/**
	 * Turns a URI path into a table code from 0 to 5. Paths that are not registered give
	 * UriMatcher.NO_MATCH (-1), which no switch below lists by number.
	 */
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.evteria.networkassistant.NetTrafficContentProvider",
				"network", 0);
		uriMatcher.addURI("com.evteria.networkassistant.NetTrafficContentProvider",
				"month", 1);
		uriMatcher
				.addURI(
						"com.evteria.networkassistant.NetTrafficContentProvider",
						"daypackage", 2);
		uriMatcher.addURI("com.evteria.networkassistant.NetTrafficContentProvider",
				"monthpackage", 3);
		uriMatcher.addURI("com.evteria.networkassistant.NetTrafficContentProvider",
				"daypackageall", 4);
		uriMatcher
				.addURI(
						"com.evteria.networkassistant.NetTrafficContentProvider",
						"daypackagewifi", 5);
	}
	// 给所有字段取一个别名
	private static HashMap<String, String> projectionMap;
	static {
		projectionMap = new HashMap<String, String>();
		projectionMap.put("_id", "_id");
		projectionMap.put("duration", "duration");
		projectionMap.put("received", "received");
		projectionMap.put("sent", "sent");
		projectionMap.put("date", "date");
	}
	/**
	 * Holds the handle opened by the latest CRUD call. Each call reassigns it before use, so it
	 * carries nothing from one call to the next.
	 */
	SQLiteDatabase db;
	/**
	 * Shared by every provider instance and by any getHelper caller in the process; it stays null
	 * until getHelper first runs.
	 */
	static TrafficDbHelper dbHelper;

	/**
	 * Creates the helper on the first call and returns that same instance afterwards, so context
	 * arguments passed on later calls are ignored.
	 */
	public static TrafficDbHelper getHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = new TrafficDbHelper(context);

		}
		return dbHelper;
	}

	/**
	 * Opens network.db at version 4. SQLiteOpenHelper calls onCreate for a new file and onUpgrade
	 * when the stored version is lower.
	 */
	public static class TrafficDbHelper extends SQLiteOpenHelper {
		TrafficDbHelper(Context context) {
			super(context, "network.db", null, 4);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A fresh install gets the version-4 layout directly. Here daypackage already has the
			// gprs and wifi columns that onUpgrade adds to older files.
			String v1 = "CREATE TABLE network( _id INTEGER PRIMARY KEY AUTOINCREMENT,   received INTEGER,   sent INTEGER,   date TEXT );";
			String v2 = "CREATE TABLE month( _id INTEGER PRIMARY KEY AUTOINCREMENT,   received INTEGER,   sent INTEGER,   date TEXT,   balance_id INTEGER );";
			String v3 = "CREATE TABLE daypackage( _id INTEGER PRIMARY KEY AUTOINCREMENT,   app_name TEXT,   package_name TEXT,   package_id INTEGER,   gprsreceived INTEGER,   gprssent INTEGER,   wifireceived INTEGER,   wifisent INTEGER,   date TEXT,   icon BLOB );";
			String v4 = "CREATE TABLE daypackageall( _id INTEGER PRIMARY KEY AUTOINCREMENT,   allnet INTEGER,   date TEXT );";
			db.execSQL(v1);
			db.execSQL(v2);
			db.execSQL(v3);
			db.execSQL(v4);
			db.execSQL("CREATE TABLE monthpackage( _id INTEGER PRIMARY KEY AUTOINCREMENT,   balance_id INTEGER,   app_name TEXT,   package_name TEXT,   package_id INTEGER,   received INTEGER,   sent INTEGER,   date TEXT,   icon BLOB );");
			db.execSQL("CREATE TABLE daypackagewifi( _id INTEGER PRIMARY KEY AUTOINCREMENT,   app_name TEXT,   package_name TEXT,   package_id INTEGER,   received INTEGER,   sent INTEGER,   date TEXT,   icon BLOB );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The steps add up in order. A version-1 file runs all three blocks, while a version-2
			// file skips this one, creates daypackagewifi and then adds the four daypackage
			// columns.
			if (oldVersion < 2) {
				String v1 = "ALTER TABLE month ADD COLUMN balance_id INTEGER";
				// This daypackage has received and sent columns. The version-4 step below adds the
				// gprs and wifi columns next to them, so an upgraded table keeps those two columns
				// and a freshly created one lacks them.
				String v2 = "CREATE TABLE daypackage( _id INTEGER PRIMARY KEY AUTOINCREMENT,   app_name TEXT,   package_name TEXT,   package_id INTEGER,   received INTEGER,   sent INTEGER,   date TEXT,   icon BLOB );";
				String v3 = "CREATE TABLE monthpackage( _id INTEGER PRIMARY KEY AUTOINCREMENT,   balance_id INTEGER,   app_name TEXT,   package_name TEXT,   package_id INTEGER,   received INTEGER,   sent INTEGER,   date TEXT,   icon BLOB );";
				String v4 = "CREATE TABLE daypackageall( _id INTEGER PRIMARY KEY AUTOINCREMENT,   allnet INTEGER,   date TEXT );";
				db.execSQL(v1);
				db.execSQL(v2);
				db.execSQL(v3);
				db.execSQL(v4);
			}
			if (oldVersion < 3) {
				String v6 = "CREATE TABLE daypackagewifi( _id INTEGER PRIMARY KEY AUTOINCREMENT,   app_name TEXT,   package_name TEXT,   package_id INTEGER,   received INTEGER,   sent INTEGER,   date TEXT,   icon BLOB );";
				db.execSQL(v6);
			}
			if (oldVersion < 4) {
				String v7 = "ALTER TABLE daypackage ADD gprsreceived INTEGER";
				String v8 = "ALTER TABLE daypackage ADD gprssent INTEGER";
				String v9 = "ALTER TABLE daypackage ADD wifireceived INTEGER";
				String v10 = "ALTER TABLE daypackage ADD wifisent INTEGER";
				db.execSQL(v7);
				db.execSQL(v8);
				db.execSQL(v9);
				db.execSQL(v10);
			}
		}
	}

	/**
	 * Runs several statements as one transaction on the shared helper's writable database. The
	 * script is split on every semicolon, so no single statement may contain one, for example
	 * inside a string literal. A RuntimeException from any statement rolls back the earlier ones
	 * and is rethrown to the caller.
	 */
	public void runSqlScript(String sql) {
		SQLiteDatabase writableDatabase = getHelper(getContext())
				.getWritableDatabase();
		writableDatabase.execSQL("BEGIN;");
		try {
			String[] splitSql = sql.split(";");
			for (String string : splitSql) {
				writableDatabase.execSQL(string);
			}
			writableDatabase.execSQL("COMMIT;");
		} catch (RuntimeException e) {
			writableDatabase.execSQL("ROLLBACK;");
			throw e;
		}
	}

	/**
	 * Deletes rows of the matched table using the caller's selection and returns the number
	 * removed. An unmatched URI deletes nothing and returns 0.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 0:
			count = db.delete("network", selection, selectionArgs);
			break;
		case 1:
			count = db.delete("month", selection, selectionArgs);
			break;
		case 2:
			count = db.delete("daypackage", selection, selectionArgs);
			break;
		case 3:
			count = db.delete("monthpackage", selection, selectionArgs);
			break;
		case 4:
			count = db.delete("daypackageall", selection, selectionArgs);
			break;
		case 5:
			count = db.delete("daypackagewifi", selection, selectionArgs);
			break;
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Inserts values and returns the table URI with the new row id appended, so id 7 in daypackage
	 * gives the daypackage URI ending in /7. SQLiteDatabase.insert returns -1 on failure, and the
	 * id > 0 check then leaves the result null.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		db = dbHelper.getWritableDatabase();
		Uri uri2 = null;
		switch (uriMatcher.match(uri)) {
		case 0:
			long id = db.insert("network", null, values);
			if (id > 0) {
				uri2 = ContentUris.withAppendedId(networkUri, id);
			}
			break;
		case 2:
			long id2 = db.insert("daypackage", null, values);
			if (id2 > 0) {
				uri2 = ContentUris.withAppendedId(dayPackageUri, id2);
			}
			break;
		case 3:
			long id3 = db.insert("monthpackage", null, values);
			if (id3 > 0) {
				uri2 = ContentUris.withAppendedId(monthPackageUri, id3);
			}
			break;
		case 4:
			long id4 = db.insert("daypackageall", null, values);
			if (id4 > 0) {
				uri2 = ContentUris.withAppendedId(dayPackageAllUri, id4);
			}
			break;
		case 5:
			long id5 = db.insert("daypackagewifi", null, values);
			if (id5 > 0) {
				uri2 = ContentUris.withAppendedId(dayPackageWifiUri, id5);
			}
			break;
		// Code 1 has no case of its own, so month rows land here. Any URI the matcher did not
		// recognise is also inserted into the month table.
		default:
			long id6 = db.insert("month", null, values);
			if (id6 > 0) {
				uri2 = ContentUris.withAppendedId(monthUri, id6);
			}
			break;
		}
		return uri2;
	}

	/**
	 * Only makes sure the static helper exists. The database file itself is opened lazily, by the
	 * first CRUD call.
	 */
	@Override
	public boolean onCreate() {
		getHelper(getContext());
		return false;
	}

	/**
	 * Reads the matched table with the caller's projection, selection, arguments and sort order,
	 * with no grouping. An unmatched URI returns null instead of a cursor, and the caller must
	 * close any cursor returned.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case 0:
			db = dbHelper.getReadableDatabase();
			cursor = db.query("network", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case 1:
			db = dbHelper.getReadableDatabase();
			cursor = db.query("month", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case 2:
			db = dbHelper.getReadableDatabase();
			cursor = db.query("daypackage", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 3:
			db = dbHelper.getReadableDatabase();
			cursor = db.query("monthpackage", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 4:
			db = dbHelper.getReadableDatabase();
			cursor = db.query("daypackageall", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 5:
			db = dbHelper.getReadableDatabase();
			cursor = db.query("daypackagewifi", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		}
		return cursor;
	}

	/**
	 * Updates rows of the matched table and returns how many changed. An unmatched URI changes
	 * nothing and returns 0.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 0:
			count = db.update("network", values, selection, selectionArgs);
			break;
		case 1:
			count = db.update("month", values, selection, selectionArgs);
			break;
		case 2:
			count = db.update("daypackage", values, selection, selectionArgs);
			break;
		case 3:
			count = db.update("monthpackage", values, selection, selectionArgs);
			break;
		case 4:
			count = db.update("daypackageall", values, selection, selectionArgs);
			break;
		case 5:
			count = db.update("daypackagewifi", values, selection, selectionArgs);
			break;
		}
		return count;
	}

}
