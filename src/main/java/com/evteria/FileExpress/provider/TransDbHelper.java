/*
 * Creates and versions the SQLite file trans.db, which holds the event, file and account tables.
 * Version 2 is the current schema. onCreate builds all three tables, and onUpgrade either adds the
 * missing account table or rebuilds everything.
 */
package com.evteria.FileExpress.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TransDbHelper extends SQLiteOpenHelper {

  public TransDbHelper(Context context) {
    super(context, "trans.db", null, 2);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // The column order here differs from EventProvider.EVENT_COLUMNS, which is why reads go
    // through that projection.
    db.execSQL("CREATE TABLE event( _id INTEGER PRIMARY KEY,msg_id TEXT, date INTEGER, type INTEGER,"
        + " status INTEGER, trans_size INTEGER, size INTEGER, imei TEXT, files TEXT, path TEXT,"
        + "read INTEGER,overdue INTEGER, data1 TEXT, data2 INTEGER);");

    db.execSQL("CREATE TABLE file( _id INTEGER PRIMARY KEY,msg_id TEXT, date INTEGER, trans_size INTEGER,"
        + " size INTEGER, name TEXT, ct_icon INTEGER, ct_type INTEGER, data1 TEXT, data2 INTEGER);");

    db.execSQL("CREATE TABLE account( _id INTEGER PRIMARY KEY, imei TEXT, mac TEXT, ip TEXT, name TEXT,"
        + " email TEXT, online INTEGER, date TEXT, photo TEXT, photo_update_time INTEGER,"
        + " number TEXT, address TEXT, device TEXT, device_type TEXT, sex INTEGER,"
        + " connect_count INTEGER, data1 TEXT, data2 INTEGER);");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Only the step from 1 to 2 keeps data: it adds the account table and leaves existing event
    // and file rows alone. Any other pair of versions drops all three tables and recreates them,
    // so every stored row is lost.
    if (oldVersion == 1 && newVersion == 2) {
      db.execSQL("CREATE TABLE account( _id INTEGER PRIMARY KEY, imei TEXT, mac TEXT, ip TEXT, name TEXT,"
          + " email TEXT, online INTEGER, date TEXT, photo TEXT, photo_update_time INTEGER,"
          + " number TEXT, address TEXT, device TEXT, device_type TEXT, sex INTEGER,"
          + " connect_count INTEGER, data1 TEXT, data2 INTEGER);");
    } else {
      db.execSQL("DROP TABLE IF EXISTS event");
      db.execSQL("DROP TABLE IF EXISTS file");
      db.execSQL("DROP TABLE IF EXISTS account");
      onCreate(db);
    }

  }

}
