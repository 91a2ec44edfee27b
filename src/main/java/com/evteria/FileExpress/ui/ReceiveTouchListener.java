/*
 * On a finger lift, opens FileTransferActivity with the int extra fromWifi set to 0 and logs an
 * analytics event. The touch is never consumed, since every action returns false.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class ReceiveTouchListener implements View.OnTouchListener {
    final FileTransLoginPage page;

    ReceiveTouchListener(final FileTransLoginPage fileTransLoginPage) {
        this.page = fileTransLoginPage;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final Intent receiveIntent = new Intent(page,
                    FileTransferActivity.class);
            // This entry point always passes 0 for fromWifi.
            receiveIntent
                    .putExtra("fromWifi", 0);
            page.startActivity(receiveIntent);
            com.flurry.android.FlurryAgent.logEvent("Fast_receive");
        }
        return false;
    }

}
