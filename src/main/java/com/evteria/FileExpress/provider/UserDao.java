/*
 * Maps UserData to and from rows of the account table through the content resolver at
 * AccountColumns.ACCOUNT_URI. fromCursor reads columns by position, so it depends on the order in
 * column, which queryUser always passes as the projection. Every write stamps date with the
 * current time. Each operation catches its own exceptions and returns null or 0 instead of
 * throwing.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.UserData;

public final class UserDao {
	/**
	 * Projection used by queryUser; fromCursor reads positions 2-12 in this order, so any
	 * reordering or insertion here must be matched there.
	 */
	public static final String[] column = new String[]{
		"_id",
		"date",
		"imei",
		"mac",
		"device",
		"email",
		"name",
		"number",
		"photo",
		"ip",
		"photo_update_time",
		"online",
		"connect_count"
	};
	
	/**
	 * Expects a cursor already positioned on a row built with the column projection; _id and date
	 * are not copied, and host and inuse keep their defaults.
	 */
	public static UserData fromCursor(Cursor cursor) {
		UserData data = new UserData();
		data.ip_address = cursor.getString(9);
		data.device = cursor.getString(4);
		data.imei = cursor.getString(2);
		data.mac = cursor.getString(3);
		data.nickname = cursor.getString(6);
		data.head_icon = cursor.getString(8);
		data.head_timestap = cursor.getLong(10);
		data.phone_number = cursor.getString(7);
		data.email_address = cursor.getString(5);
		data.exit = cursor.getInt(11);
		data.connect_count = cursor.getInt(12);
		return data;
	}

	private static ContentValues toContentValues(UserData stub) {
		ContentValues values = new ContentValues();
		values.put("ip", stub.ip_address);
		values.put("device", stub.device);
		values.put("imei", stub.imei);
		values.put("mac", stub.mac);
		values.put("name", stub.nickname);
		values.put("photo", stub.head_icon);
		values.put("photo_update_time", stub.head_timestap);
		values.put("number", stub.phone_number);
		values.put("email", stub.email_address);
		// The exit field is stored in the online column.
		values.put("online", stub.exit);
		values.put("connect_count", stub.connect_count);
		values.put("date", System.currentTimeMillis());
		return values;
	}
	
	/**
	 * Returns the new row URI, or null if any exception occurs.
	 */
	public static Uri insertUser(Context context, UserData payload) {
		Uri uri = null;
		try {
			ContentValues values = UserDao.toContentValues(payload);
			uri = context.getContentResolver().insert(AccountColumns.ACCOUNT_URI, values);
		} catch(Exception e) {
			
		}
		return uri;
	}

	public static UserData findByIp(Context context, String ip){
		// Only rows whose online column is 0 match; if several match, queryUser returns the first.
		String selection = "ip=? and online= 0";
		return queryUser(context, selection, new String[]{String.valueOf(ip)});
	}
	
	public static UserData findByImei(Context context, String imei){
		String selection = "imei=?";
		return queryUser(context, selection, new String[]{String.valueOf(imei)});
	}

	/**
	 * Matches by imei, so every row with that imei is overwritten; returns the changed row count,
	 * or 0 on any exception.
	 */
	public static int updateUser(Context context, UserData user) {
		int count = 0;
		try {
			ContentValues values = toContentValues(user);
			String where = "imei=?";
			count = context.getContentResolver().update(AccountColumns.ACCOUNT_URI, values, where, new String[]{String.valueOf(user.imei)});
		} catch(Exception e) {
			
		}
		return count;
	}

	/**
	 * Sets online to 1 on each row where it is 0, except the row whose imei equals the value
	 * stored under "imei" in ConfigStore. If no value is stored, String.valueOf binds the text
	 * "null".
	 */
	public static int markAllOffline(Context context) {
		int count = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("online", 1);
			values.put("date", System.currentTimeMillis());
			ConfigStore store = ConfigStore.getInstance(context);
			String imei = store.getString("imei");
			String where = "online=0 AND imei!=?";
			count = context.getContentResolver().update(AccountColumns.ACCOUNT_URI, values, where, new String[]{String.valueOf(imei)}); 
		} catch(Exception e) {}
		return count;
	}
	
	public static UserData queryUser(Context context, String selection) {
		return queryUser(context, selection, null);
	}
	
	private static UserData queryUser(Context context, String selection, String[] selectionArgs) {
		UserData data = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AccountColumns.ACCOUNT_URI, column, selection, selectionArgs, null);
			// Only the first row is converted; no match or any exception gives null, and the
			// finally block closes the cursor either way.
			if (cursor != null && cursor.moveToNext()) {
				data = fromCursor(cursor);
			}
		} catch (Exception e) {
			data = null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return data;
	}
	
}
