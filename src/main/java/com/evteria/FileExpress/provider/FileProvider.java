/*
 * Stores the progress of each file in a transfer as rows under FILE_URI, keyed by message id plus
 * file name, and turns rows back into TStatusData. insertFile and updateFile copy the current file
 * name and sizes from a TStatusData. updateFile changes a row only when both msg_id and name
 * match, and returns 0 when none does. Every write catches exceptions and reports null, 0 or
 * false.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.FileExpress.data.TStatusData;

public final class FileProvider {

  /**
   * The order of this projection matches the indices fileFromCursor reads; date, ct_icon and
   * ct_type are included but not read back.
   */
  public static final String[] FILE_COLUMNS = new String[] {FileColumns._ID, "msg_id",
      "date", "trans_size", "size", "name",
      "ct_icon", "ct_type"};

  public static Uri insertFile(Context context, TStatusData data) {
    Uri uri = null;
    try {
      ContentValues values = new ContentValues();
      values.put("msg_id", data.id);
      values.put("trans_size", data.cur_file_transfer_size);
      values.put("size", data.cur_file_total_size);
      values.put("date", System.currentTimeMillis());
      values.put("name", data.cur_file);
      uri = context.getContentResolver().insert(FileColumns.FILE_URI, values);
    } catch (Exception e) {
      uri = null;
    }
    return uri;
  }

  public static int updateFile(Context context, TStatusData data) {
    int rtv = 0;
    try {
      ContentValues values = new ContentValues();
      values.put("trans_size", data.cur_file_transfer_size);
      values.put("size", data.cur_file_total_size);
      values.put("name", data.cur_file);
      values.put("date", System.currentTimeMillis());
      rtv =
          context.getContentResolver().update(
              FileColumns.FILE_URI,
              values,
              "msg_id=? and name=?", new String[] {data.id, data.cur_file});
    } catch (Exception e) {
      rtv = 0;
    }
    return rtv;
  }

  public static boolean deleteFileByMsgId(Context context, String msgId) {
    boolean rtv = false;
    try {
      int ov =
          context.getContentResolver().delete(FileColumns.FILE_URI,
              "msg_id=?", new String[] {msgId});
      rtv = ov > 0 ? true : false;
    } catch (Exception e) {
    }
    return rtv;
  }

  /**
   * Reads msg_id, both sizes and name by position from a cursor already on a row; the other fields
   * of the result keep their defaults.
   */
  public static TStatusData fileFromCursor(Cursor cursor) {
    TStatusData status = new TStatusData();
    status.id = cursor.getString(1);
    status.cur_file_transfer_size = cursor.getLong(3);
    status.cur_file_total_size = cursor.getLong(4);
    status.cur_file = cursor.getString(5);

    return status;
  }
}
