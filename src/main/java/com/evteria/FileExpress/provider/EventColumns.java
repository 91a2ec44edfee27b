/*
 * Defines the content URI for event rows, which EventProvider uses for every insert, update and
 * delete.
 */
package com.evteria.FileExpress.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EventColumns implements BaseColumns {
  public static final Uri EVENT_URI =
      Uri.parse("content://com.evteria.NetworkAssistant.provider.TransContentProvider/event");
}
