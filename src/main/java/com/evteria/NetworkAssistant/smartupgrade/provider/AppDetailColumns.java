/*
 * Holds the content URI of the app_detail path served by SmartUpgradeProvider, plus the _id and
 * _count names from BaseColumns.
 */
package com.evteria.NetworkAssistant.smartupgrade.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AppDetailColumns implements BaseColumns {

    public static final Uri CONTENT_URI;

    static {
        CONTENT_URI = Uri.parse("content://com.evteria.NetworkAssistant.provider.SmartUpgrade/app_detail");
    }
}
