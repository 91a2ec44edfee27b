/*
 * Defines the content URI for file rows that FileProvider inserts, updates and deletes.
 */
package com.evteria.FileExpress.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FileColumns implements BaseColumns {

  public static final Uri FILE_URI =
      Uri.parse("content://com.evteria.NetworkAssistant.provider.TransContentProvider/file");

}
