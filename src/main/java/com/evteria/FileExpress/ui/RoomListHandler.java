/*
 * Handler for the room list page. Message 4112 refreshes the access point list, creating and
 * attaching the adapter on first use and otherwise telling the existing adapter that its data
 * changed. All other messages are ignored.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

import unnamed.AccessPointAdapter;

final class RoomListHandler extends Handler {
    final RoomListPage page;

    RoomListHandler(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 4112:
                // An existing adapter is first marked invalid and then, further down, notified of
                // the change.
                if (this.page.adapter != null)
                    this.page.adapter.notifyDataSetInvalidated();
                // The first 4112 builds the adapter over the page's accessPoints list and sets it
                // on the list view.
                if (this.page.adapter == null) {
                    this.page.adapter = new AccessPointAdapter(this.page, RoomListPage.density, this.page.accessPoints);
                    this.page.listView.setAdapter(this.page.adapter);
                    return;
                }
                this.page.adapter.notifyDataSetChanged();
                return;
        }
    }
}
