/*
 * Toggles selection of a tapped user on the SelectTransUser page. The user is read from the
 * adapter's cursor at that position, added to or removed from selectedUsers, and the list is
 * redrawn.
 */
package com.evteria.FileExpress.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.UserDao;

final class UserSelectItemListener implements AdapterView.OnItemClickListener {
    final SelectTransUser page;

    UserSelectItemListener(SelectTransUser paramSelectTransUser) {
        this.page = paramSelectTransUser;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        UserData localUserData = UserDao.fromCursor((Cursor) this.page.adapter.getItem(paramInt));
        // The map is keyed by IP address with the IMEI as value, so a second tap on the same user
        // removes it and tap, tap leaves the selection as before.
        if (!this.page.selectedUsers.containsKey(localUserData.ip_address))
            this.page.selectedUsers.put(localUserData.ip_address, localUserData.imei);
        else
            this.page.selectedUsers.remove(localUserData.ip_address);
        this.page.adapter.notifyDataSetChanged();
    }
}
