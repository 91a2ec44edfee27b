/*
 * Reads and writes transfer event rows through a content provider URI, with one static helper per
 * operation. Every write goes through the ContentResolver on EVENT_URI. Several updates and
 * deleteByMsgId select rows by msg_id, so that string links insertEvent to the later progress,
 * status, read and delete calls. Every method except eventFromCursor catches any exception and
 * returns null, 0 or false, which callers cannot tell apart from no row matching. eventFromCursor
 * reads values back by position, so it depends on the EVENT_COLUMNS order.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.FileExpress.data.ConfigStore;
import unnamed.EventData;

public final class EventProvider {

  /**
   * Projection whose order fixes the positions eventFromCursor reads: index 0 is _id, 1 is msg_id,
   * and so on up to 11, which is overdue. This order differs from the column order in the event
   * CREATE TABLE statement, so cursors must be queried with this array.
   */
  public static final String[] EVENT_COLUMNS = new String[] {EventColumns._ID, "msg_id",
      "date", "type", "imei", "trans_size",
      "size", "path", "files", "status",
      "read", "overdue"};

  public static Uri insertEvent(Context context, int type, int status, String imei, String path,
      String files, long size, String msgId) {
    Uri uri = null;
    try {
      ContentValues values = new ContentValues();
      values.put("status", status);
      // A new event starts with nothing transferred, unread and not overdue, and date is the
      // insert time in epoch milliseconds.
      values.put("trans_size", 0);
      values.put("size", size);

      values.put("date", System.currentTimeMillis());
      values.put("path", path);
      values.put("files", files);
      values.put("type", type);
      values.put("imei", imei);
      values.put("msg_id", msgId);

      values.put("read", 0);
      values.put("overdue", 0);

      // Returns the URI the resolver gives for the new row; any exception during the insert yields
      // null instead.
      uri = context.getContentResolver().insert(EventColumns.EVENT_URI, values);
    } catch (Exception e) {
      uri = null;
    }
    return uri;
  }

  /**
   * Writes status and both size columns to every event whose msg_id equals id and returns the
   * number of rows the resolver reports. Duplicate msg_id values would all change.
   */
  public static int updateProgress(Context context, String id, int status, long transsize, long size) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("status", status);
      values.put("size", transsize);
      values.put("trans_size", size);

      rtv =
          context
              .getContentResolver()
              .update(EventColumns.EVENT_URI, values, "msg_id=?", new String[] {id});
    } catch (Exception e) {
      rtv = 0;
    }
    return rtv;
  }

  /**
   * Same update as updateProgress, and it also replaces the files column.
   */
  public static int updateProgressWithFiles(Context context, String id, int status, long transsize,
      long size, String files) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("status", status);
      values.put("size", transsize);
      values.put("trans_size", size);
      values.put("files", files);

      rtv =
          context
              .getContentResolver()
              .update(EventColumns.EVENT_URI, values, "msg_id=?", new String[] {id});
    } catch (Exception e) {
      rtv = 0;
    }
    return rtv;
  }

  /**
   * Sets only status; rtv stays 0 when the update throws, the same result as no match.
   */
  public static int updateStatus(Context context, String msgId, int status) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("status", status);

      rtv =
          context.getContentResolver().update(EventColumns.EVENT_URI, values,
              "msg_id=?", new String[] {msgId});
    } catch (Exception e) {
    }
    return rtv;
  }

  /**
   * Marks every event carrying the given imei as read and returns how many rows changed.
   */
  public static int markReadByImei(Context context, String imei, int state) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("read", 1);

      ConfigStore.getInstance(context);
      rtv =
          context.getContentResolver().update(EventColumns.EVENT_URI, values,
              "imei=?", new String[] {imei});
    } catch (Exception e) {
    }
    return rtv;
  }

  public static int markAllEventsRead(Context context) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("read", 1);

      ConfigStore.getInstance(context);
      // The selection read=0 limits the update to unread rows, so the count is how many were newly
      // marked; it binds no arguments.
      rtv =
          context.getContentResolver().update(EventColumns.EVENT_URI, values,
              "read=0", null);
    } catch (Exception e) {
    }
    return rtv;
  }

  /**
   * Flags every event for the given imei as overdue, whatever its current value.
   */
  public static int setOverdueByImei(Context context, String imei) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("overdue", 1);

      ConfigStore.getInstance(context);
      rtv =
          context.getContentResolver().update(EventColumns.EVENT_URI, values,
              "imei=?", new String[] {imei});
    } catch (Exception e) {
    }
    return rtv;
  }

  public static int markAllOverdue(Context context) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("overdue", 1);

      ConfigStore.getInstance(context);
      // Only rows not yet overdue are touched, so repeat calls return 0 once all are flagged.
      rtv =
          context.getContentResolver().update(EventColumns.EVENT_URI, values,
              "overdue=0", null);
    } catch (Exception e) {
    }
    return rtv;
  }

  /**
   * Marks the events with this msgId as read.
   */
  public static int markReadByMsgId(Context context, String msgId, int status) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("read", 1);

      ConfigStore.getInstance(context);
      rtv =
          context.getContentResolver().update(EventColumns.EVENT_URI, values,
              "msg_id=?", new String[] {msgId});
    } catch (Exception e) {
    }
    return rtv;
  }

  public static boolean deleteByMsgId(Context context, String msgId) {
    boolean rtv = false;
    try {
      int ov =
          context.getContentResolver().delete(EventColumns.EVENT_URI,
              "msg_id=?", new String[] {msgId});
      // True only when at least one row was removed; zero deleted rows and an exception both give
      // false.
      rtv = ov > 0 ? true : false;
    } catch (Exception e) {
    }
    return rtv;
  }

  /**
   * Copies one row into an EventData by column position, so the cursor must already sit on a row
   * and use the EVENT_COLUMNS projection. With the table's own order, index 4 would hold status
   * instead of imei. Exceptions from the cursor are not caught here.
   */
  public static EventData eventFromCursor(Cursor cursor) {
    EventData data = new EventData();
    data.msgId = cursor.getString(1);
    data.date = cursor.getLong(2);
    data.type = cursor.getInt(3);
    data.status = cursor.getInt(9);
    data.transferredSize = cursor.getLong(5);
    data.totalSize = cursor.getLong(6);
    data.imei = cursor.getString(4);
    data.files = cursor.getString(8);
    data.path = cursor.getString(7);

    data.read = cursor.getInt(10);
    data.overdue = cursor.getInt(11);
    return data;
  }

  /**
   * Rewrites leftover statuses in two passes: rows with status 1 or 2 become 4, then rows with 6
   * or 7 become 9, and the counts are added. For example, 3 rows in the first pass and 2 in the
   * second return 5. If the first update throws, the second is skipped and 0 is returned; if only
   * the second throws, the first count is kept.
   */
  public static int finishUnfinishedEvents(Context context) {
    int rtv = 0;
    try {
      ContentValues finishedvalues = new ContentValues();
      finishedvalues.put("status", 4);
      rtv +=
          context.getContentResolver().update(
              EventColumns.EVENT_URI,
              finishedvalues,
              "status = 2 OR status = 1", null);
      // clear() drops the first status so the second pass writes only its own value into the
      // reused object.
      finishedvalues.clear();
      finishedvalues.put("status", 9);
      rtv +=
          context.getContentResolver().update(
              EventColumns.EVENT_URI,
              finishedvalues,
              "status = 7 OR status = 6", null);
    } catch (Exception e) {
    }
    return rtv;
  }


}
