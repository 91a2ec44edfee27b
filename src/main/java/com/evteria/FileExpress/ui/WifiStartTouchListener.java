/*
 * On a finger lift, opens SelectOrCreateWifiPage and logs an analytics event. The touch is never
 * consumed, since every action returns false.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class WifiStartTouchListener implements View.OnTouchListener {
    final FileTransLoginPage page;

    WifiStartTouchListener(final FileTransLoginPage fileTransLoginPage) {
        this.page = fileTransLoginPage;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            page.startActivity(new Intent(page, SelectOrCreateWifiPage.class));
            com.flurry.android.FlurryAgent.logEvent("Fast_start");
        }
        return false;
    }

}
