/*
 * Holds the content URI that TrafficContentProvider routes to the package_detail table; _id comes
 * from BaseColumns.
 */
package com.evteria.NetworkAssistant.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PackageDetailContract
  implements BaseColumns
{
  public static final Uri CONTENT_URI = Uri.parse("content://com.evteria.NetworkAssistant.provider.TrafficContentProvider/package_detail");
}
