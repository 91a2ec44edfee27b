/*
 * Reacts to transfer status changes. A resumed page is refreshed at once through access$300 with
 * true; otherwise message 4128 is queued on the handler, 500 ms later.
 */
package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class TransFileStatusObserver extends ContentObserver {
    final TransFileListPage page;
    private Handler handler;

    public TransFileStatusObserver(TransFileListPage paramTransFileListPage, Handler paramHandler) {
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
        // A pending 4128 already covers this change, so repeated notifications while paused
        // collapse into one message.
        if (this.handler.hasMessages(4128))
            return;
        this.handler.sendEmptyMessageDelayed(4128, 500L);
    }
}
