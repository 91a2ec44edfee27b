package com.evteria.NetworkAssistant.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

/**
 * One of NetWorkService's counters. TrafficWorker hands every message to each monitor in turn;
 * ok tells whether the last one was handled without error.
 */
abstract class NetMonitor {
	final NetWorkService service;
	boolean ok;

	NetMonitor(NetWorkService service) {
		this.service = service;
	}

	/**
	 * 54870 is a poll, 54874 a network change; 54875 to 54879 are the service's target commands.
	 */
	abstract void handle(Message msg);

	/**
	 * Adds deltas to the columns of the row that selection picks in uri, or inserts a row made of
	 * keys and deltas when there is none.
	 */
	final void addTraffic(Uri uri, String selection, String[] args, ContentValues keys, String[] columns, long[] deltas) {
		ContentResolver resolver = service.getContentResolver();
		String[] projection = new String[columns.length + 1];
		projection[0] = "_id";
		System.arraycopy(columns, 0, projection, 1, columns.length);
		Cursor cursor = resolver.query(uri, projection, selection, args, null);
		ContentValues values = new ContentValues();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				for (int i = 0; i < columns.length; i++) {
					values.put(columns[i], cursor.getLong(i + 1) + deltas[i]);
				}
				resolver.update(uri, values, "_id=?", new String[] { cursor.getString(0) });
				return;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		values.putAll(keys);
		for (int i = 0; i < columns.length; i++) {
			values.put(columns[i], deltas[i]);
		}
		resolver.insert(uri, values);
	}
}
