/*
 * Serves the five tables of DatabaseHelper through a ContentProvider. A static UriMatcher maps
 * each table path to a code from 1 to 5. Query, insert, update and delete each turn that code back
 * into a table name, then pass the caller's selection, arguments and values straight to
 * SQLiteDatabase. onCreate must run first, because every operation reads dbHelper. execScript runs
 * a batch of statements separated by semicolons as a single transaction.
 */
package com.evteria.NetworkAssistant.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class TrafficContentProvider extends ContentProvider
{
  /**
   * The root code is -1. The five paths registered below return codes 1 to 5, which every switch
   * in this class relies on.
   */
  private static final UriMatcher uriMatcher = new UriMatcher(-1);
  /**
   * Assigned in onCreate and shared by all operations. Each call asks it for a readable or
   * writable database.
   */
  private DatabaseHelper dbHelper;

  static
  {
    uriMatcher.addURI("com.evteria.NetworkAssistant.provider.TrafficContentProvider", "month_summary", 1);
    uriMatcher.addURI("com.evteria.NetworkAssistant.provider.TrafficContentProvider", "month_detail", 2);
    uriMatcher.addURI("com.evteria.NetworkAssistant.provider.TrafficContentProvider", "package_summary", 3);
    uriMatcher.addURI("com.evteria.NetworkAssistant.provider.TrafficContentProvider", "package_detail", 4);
    uriMatcher.addURI("com.evteria.NetworkAssistant.provider.TrafficContentProvider", "oplog", 5);
  }

  /**
   * Splits the script on each semicolon and runs every non-empty piece between BEGIN and COMMIT.
   * For example, "A;B;" runs A and then B, because split drops the trailing empty piece.
   */
  public final void execScript(String paramString)
  {
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    localSQLiteDatabase.execSQL("BEGIN;");
    try
    {
    String[] arrayOfString = paramString.split(";");
    int i = arrayOfString.length;
    for (int j = 0; ; j++)
    {
      if (j >= i)
      {
        localSQLiteDatabase.execSQL("COMMIT;");
        return;
      }
      String str = arrayOfString[j];
      if (!TextUtils.isEmpty(str))
        localSQLiteDatabase.execSQL(str);
    }
    }
    catch (RuntimeException localRuntimeException)
    {
      try
      {
        // Any runtime failure rolls the transaction back, so pieces that already ran are undone. A
        // failing ROLLBACK is ignored, so the exception rethrown below is the original one.
        localSQLiteDatabase.execSQL("ROLLBACK;");
      }
      catch (SQLException localSQLException)
      {
      }
      throw localRuntimeException;
    }
  }

  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    String str = null;
    // The matched code picks the table. The result is the number of rows SQLite removed under the
    // given selection.
    switch (uriMatcher.match(paramUri))
    {
    case 1:
      str = "month_summary";
      break;
    case 2:
      str = "month_detail";
      break;
    case 3:
      str = "package_summary";
      break;
    case 4:
      str = "package_detail";
      break;
    case 5:
      str = "oplog";
      break;
    default:
      break;
    }
    return localSQLiteDatabase.delete(str, paramString, paramArrayOfString);
  }

  public String getType(Uri paramUri)
  {
    return null;
  }

  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    String str = null;
    Uri localUri = null;
    // Each case keeps the contract URI as well as the table name, so the new row id can be
    // appended to it.
    switch (uriMatcher.match(paramUri))
    {
    case 1:
      str = "month_summary";
      localUri = MonthSummaryContract.CONTENT_URI;
      break;
    case 2:
      str = "month_detail";
      localUri = MonthDetailContract.CONTENT_URI;
      break;
    case 3:
      str = "package_summary";
      localUri = PackageSummaryContract.CONTENT_URI;
      break;
    case 4:
      str = "package_detail";
      localUri = PackageDetailContract.CONTENT_URI;
      break;
    case 5:
      str = "oplog";
      localUri = OplogContract.CONTENT_URI;
      break;
    default:
      break;
    }
    long l = localSQLiteDatabase.insert(str, null, paramContentValues);
    // SQLiteDatabase.insert returns -1 on failure, which becomes a null result. Otherwise, for
    // example, row id 7 in oplog yields the oplog content URI with 7 appended.
    if (l <= -1L)
      return null;
    return ContentUris.withAppendedId(localUri, l);
  }

  public boolean onCreate()
  {
    this.dbHelper = new DatabaseHelper(getContext());
    // SQLiteOpenHelper opens the file only on the first get*Database call, so this does no disk
    // work. The result is true, since the field was just assigned.
    return this.dbHelper != null;
  }

  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
  {
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getReadableDatabase();
    String str = null;
    switch (uriMatcher.match(paramUri))
    {
    case 1:
      str = "month_summary";
      break;
    case 2:
      str = "month_detail";
      break;
    case 3:
      str = "package_summary";
      break;
    case 4:
      str = "package_detail";
      break;
    case 5:
      str = "oplog";
      break;
    default:
      break;
    }
    // No groupBy or having is used; the caller's sort order becomes orderBy.
    return localSQLiteDatabase.query(str, paramArrayOfString1, paramString1, paramArrayOfString2, null, null, paramString2);
  }

  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
  {
    SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
    String str = null;
    switch (uriMatcher.match(paramUri))
    {
    case 1:
      str = "month_summary";
      break;
    case 2:
      str = "month_detail";
      break;
    case 3:
      str = "package_summary";
      break;
    case 4:
      str = "package_detail";
      break;
    case 5:
      str = "oplog";
      break;
    default:
      break;
    }
    // Returns the number of rows that the selection matched and changed.
    return localSQLiteDatabase.update(str, paramContentValues, paramString, paramArrayOfString);
  }
}
