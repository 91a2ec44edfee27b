/*
 * Dialog button listener for the room list page that dismisses the dialog and then closes the page
 * through finishPage, whichever button was pressed.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class DismissCloseListener implements DialogInterface.OnClickListener {
    final RoomListPage page;

    DismissCloseListener(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.page.finishPage();
    }
}
