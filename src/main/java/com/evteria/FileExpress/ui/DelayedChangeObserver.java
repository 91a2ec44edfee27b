/*
 * Turns content-change notifications into one delayed handler message, so a burst of changes is
 * merged into a single message.
 */
package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

public final class DelayedChangeObserver extends ContentObserver {
    private Handler handler;
    private int what;

    public DelayedChangeObserver(Handler paramHandler, int paramInt) {
        super(paramHandler);
        this.handler = paramHandler;
        this.what = paramInt;
    }

    public final void onChange(boolean paramBoolean) {
        super.onChange(paramBoolean);
        if ((this.handler == null) || (this.handler.hasMessages(this.what)))
            return;
        // Because a pending message blocks new ones, three changes within one second give a single
        // message about 1000 ms after the first.
        this.handler.sendEmptyMessageDelayed(this.what, 1000L);
    }
}
