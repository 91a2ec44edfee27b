/*
 * Passes messages 4128 and 4129, from the transfer list observers, to the page's access$100
 * together with the message code; other codes are dropped.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class TransFileMessageHandler extends Handler {
    final TransFileListPage page;

    TransFileMessageHandler(TransFileListPage paramTransFileListPage) {
        this.page = paramTransFileListPage;
    }

    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            default:
                return;
            case 4128:
            // Both cases leave the switch and reach the shared call below, while default returns
            // before it.
            case 4129:
        }
        TransFileListPage.access$100(this.page, paramMessage.what);
    }
}
