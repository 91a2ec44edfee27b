/*
 * Click listener that closes the room list page by calling Activity.finish directly, rather than
 * the page's finishPage.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final RoomListPage page;

    FinishClickListener(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    public final void onClick(View paramView) {
        this.page.finish();
    }
}
