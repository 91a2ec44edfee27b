/*
 * On message 4131, it tells the transfer page's adapter that its data changed so the list redraws;
 * other messages are ignored.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class TransListRefreshHandler extends Handler {
    final TransFileListPage page;

    TransListRefreshHandler(TransFileListPage paramTransFileListPage) {
        this.page = paramTransFileListPage;
    }

    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 4131:
        }
        // The page's adapter must already be set when 4131 arrives, because it is used here
        // without a null check.
        this.page.adapter.notifyDataSetChanged();
    }
}
