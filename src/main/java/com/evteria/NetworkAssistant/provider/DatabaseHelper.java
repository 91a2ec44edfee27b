/*
 * Creates and upgrades the SQLite file behind TrafficContentProvider. The schema holds five
 * tables: per-month and per-date traffic counters, per-package counters by month and by date, and
 * a text operation log, plus three indexes for date and pkg lookups. Version 30 is the schema that
 * onCreate builds. Opening a file below version 30 drops six older tables and builds the current
 * schema from scratch.
 */
package com.evteria.NetworkAssistant.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper
{
  public DatabaseHelper(Context paramContext)
  {
    // The version 30 passed here is the same number onUpgrade compares against. Because onUpgrade
    // acts only when the old version is below 30, a higher version number with no new branch
    // leaves existing files as they are.
    super(paramContext, "data.db", null, 30);
  }

  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    // Each traffic table keeps four NOT NULL counters: received and sent, each split by Wi-Fi and
    // mobile. The month tables key rows by an integer month and the detail tables by an integer
    // date.
    paramSQLiteDatabase.execSQL("CREATE TABLE month_summary (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"month\" INTEGER NOT NULL,\"wifi_rx\" INTEGER NOT NULL,\"wifi_tx\" INTEGER NOT NULL,\"mobile_rx\" INTEGER NOT NULL,\"mobile_tx\" INTEGER NOT NULL)");
    paramSQLiteDatabase.execSQL("CREATE TABLE month_detail (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"date\" INTEGER NOT NULL,\"wifi_rx\" INTEGER NOT NULL,\"wifi_tx\" INTEGER NOT NULL,\"mobile_rx\" INTEGER NOT NULL,\"mobile_tx\" INTEGER NOT NULL)");
    paramSQLiteDatabase.execSQL("CREATE TABLE package_summary (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"pkg\" TEXT NOT NULL,\"month\" INTEGER NOT NULL,\"wifi_rx\" INTEGER NOT NULL,\"wifi_tx\" INTEGER NOT NULL,\"mobile_rx\" INTEGER NOT NULL,\"mobile_tx\" INTEGER NOT NULL)");
    // Here pkg is INTEGER and date may be null, while package_summary stores pkg as TEXT.
    paramSQLiteDatabase.execSQL("CREATE TABLE package_detail (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"pkg\" INTEGER NOT NULL,\"date\" INTEGER,\"wifi_rx\" INTEGER NOT NULL,\"wifi_tx\" INTEGER NOT NULL,\"mobile_rx\" INTEGER NOT NULL,\"mobile_tx\" INTEGER NOT NULL)");
    paramSQLiteDatabase.execSQL("CREATE TABLE oplog (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"date\" INTEGER,\"log\" TEXT NOT NULL)");
    paramSQLiteDatabase.execSQL("CREATE INDEX \"month_detail_date_index\" on month_detail (date ASC)");
    paramSQLiteDatabase.execSQL("CREATE INDEX \"package_detail_pkgid_index\" on package_detail (pkg ASC)");
    paramSQLiteDatabase.execSQL("CREATE INDEX \"package_summary_pkg_index\" on package_summary (pkg ASC)");
  }

  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    // Every file older than 30 loses all its data. A plain DROP TABLE fails on a missing table, so
    // this path needs all six old tables to exist.
    if (paramInt1 < 30)
    {
      paramSQLiteDatabase.execSQL("drop table network");
      paramSQLiteDatabase.execSQL("drop table month");
      paramSQLiteDatabase.execSQL("drop table daypackage");
      paramSQLiteDatabase.execSQL("drop table monthpackage");
      paramSQLiteDatabase.execSQL("drop table daypackageall");
      paramSQLiteDatabase.execSQL("drop table daypackagewifi");
      onCreate(paramSQLiteDatabase);
    }
  }
}
