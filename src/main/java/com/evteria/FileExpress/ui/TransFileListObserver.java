/*
 * Reacts to content changes for the transfer file list. While the page is resumed it refreshes at
 * once by calling access$300 with true. Otherwise it queues message 4129 on the handler, 500 ms
 * later.
 */
package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class TransFileListObserver extends ContentObserver {
    final TransFileListPage page;
    private Handler handler;

    public TransFileListObserver(TransFileListPage paramTransFileListPage, Handler paramHandler) {
        super(paramHandler);
        this.page = paramTransFileListPage;
        this.handler = paramHandler;
    }

    public final void onChange(boolean paramBoolean) {
        super.onChange(paramBoolean);
        if (this.page.resumed) {
            TransFileListPage.access$300(this.page, true);
            return;
        }
        // A pending 4129 means a refresh is already queued, so a burst of changes while the page
        // is paused gives one message.
        if (this.handler.hasMessages(4129))
            return;
        this.handler.sendEmptyMessageDelayed(4129, 500L);
    }
}
