/*
 * Reloads TransingPage records when observed content changes. While the page is resumed it reloads
 * at once; otherwise it queues message 4104 on the handler with a 500 ms delay.
 */
package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class TransingPageContentObserver extends ContentObserver {
	final TransingPage page;
    private Handler handler;
    public TransingPageContentObserver(TransingPage page,Handler h) {
        super(h);
        this.page = page;
        handler = h;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if(page.resumed) {
            page.loadTransRecords();
        }else{
            // The hasMessages check collapses a burst of changes into a single pending reload.
            if (!handler.hasMessages(4104)){
                handler.sendEmptyMessageDelayed(4104, 500);
            }
        }
    }
}
