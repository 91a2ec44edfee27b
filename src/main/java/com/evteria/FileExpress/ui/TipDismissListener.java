/*
 * Hides a tip view on the room list page when it is clicked. It also stores tip_roomlist_page as
 * "false" in the page settings and flushes them, so the flag is written immediately.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class TipDismissListener implements View.OnClickListener {
    final RoomListPage page;
    private final View tipView;

    TipDismissListener(RoomListPage paramRoomListPage, View paramView) {
        this.page = paramRoomListPage;
        this.tipView = paramView;
    }

    public final void onClick(View paramView) {
        // Gone, so the tip no longer takes up layout space.
        this.tipView.setVisibility(View.GONE);
        this.page.settings.setString("tip_roomlist_page", "false");
        this.page.settings.flush();
    }
}
