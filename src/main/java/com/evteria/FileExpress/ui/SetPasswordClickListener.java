/*
 * Opens a name-input dialog for setting the hotspot password on the room list page. The dialog is
 * prefilled with the SSID from ConnectionEngine, with its delimiter suffix stripped. Confirm goes
 * to the page's dialogClickListener, and no cancel listener is attached.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.NetworkAssistant.R;

import unnamed.BitmapUtils;
import unnamed.DialogUtils;

final class SetPasswordClickListener implements View.OnClickListener {
    final RoomListPage page;

    SetPasswordClickListener(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    public final void onClick(View paramView) {
        ConnectionEngine.getInstance();
        String str1 = ConnectionEngine.buildSsid();
        String str2 = str1;
        if (str1 == null) {
            // A null SSID falls back to a fixed placeholder text, so the dialog always gets a
            // non-null name.
            str2 = "未知";
        }
        // The returned input field is stored on the page so the confirm listener can read the
        // typed text.
        this.page.passwordInput = DialogUtils.createNameInputDialog(this.page, RoomListPage.density, R.string.ft_build_trans_title, R.string.ft_build_trans_set_password_title, BitmapUtils.stripDelimiterSuffix(str2), this.page.dialogClickListener, null);
    }
}
