package com.evteria.FileExpress.ui;

import java.util.Comparator;

import com.evteria.FileExpress.data.WifiItem;

/**
 * Returns 0 for two items with the same level.
 */
final class RoomLevelComparator implements Comparator {
    final RoomListPage page;

    RoomLevelComparator(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    // Orders stronger signals first; null items go before others.
    public final int compare(Object paramObject1, Object paramObject2) {
        // When levels are equal, this returns 0.
        if (paramObject1 != null) {
            if (paramObject2 == null)
                return 1;
            if (((WifiItem) paramObject1).scanResult.level < ((WifiItem) paramObject2).scanResult.level)
                return 1;
            if (((WifiItem) paramObject1).scanResult.level == ((WifiItem) paramObject2).scanResult.level)
                return 0;
        }
        return paramObject2 == null ? 0 : -1;
    }
}
