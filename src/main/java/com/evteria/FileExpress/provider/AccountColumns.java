/*
 * Defines the content URI for account rows, plus the standard _ID column inherited from
 * BaseColumns.
 */
package com.evteria.FileExpress.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AccountColumns implements BaseColumns {
  public static final Uri ACCOUNT_URI =
      Uri.parse("content://com.evteria.NetworkAssistant.provider.TransContentProvider/account");

}
