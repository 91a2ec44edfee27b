/*
 * Holds one row's title view and two GPRSInfoListItem.ItemBlock slots, together with the
 * GPRSInfoListItem it was created for.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.widget.TextView;

public final class GPRSInfoHolder {
    public TextView titleView;
    public GPRSInfoListItem.ItemBlock firstBlock;
    public GPRSInfoListItem.ItemBlock secondBlock;
    final GPRSInfoListItem owner;

    public GPRSInfoHolder(GPRSInfoListItem paramGPRSInfoListItem) {
        this.owner = paramGPRSInfoListItem;
    }
}
