/*
 * Closes the room list page through finishPage whenever a dialog that has this listener is
 * cancelled, for example by the back key.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class CancelCloseListener implements DialogInterface.OnCancelListener {
    final RoomListPage page;

    CancelCloseListener(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    public final void onCancel(DialogInterface paramDialogInterface) {
        this.page.finishPage();
    }
}
