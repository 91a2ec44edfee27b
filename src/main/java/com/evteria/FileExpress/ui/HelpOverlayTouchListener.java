/*
 * Dismisses the first-run help overlay on a finger lift. It hides the overlay, records
 * first_incom_helppage as false in the page's prefs, flushes them, and then shows the use tip.
 */
package com.evteria.FileExpress.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class HelpOverlayTouchListener implements View.OnTouchListener {

    final FileTransLoginPage page;

    private final RelativeLayout helpLayout;

    HelpOverlayTouchListener(final FileTransLoginPage fileTransLoginPage,
            final RelativeLayout helpLayout) {
        this.page = fileTransLoginPage;
        this.helpLayout = helpLayout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            helpLayout.setVisibility(View.GONE);
            page.prefs.setString("first_incom_helppage", "false");
            page.prefs.flush();
            page.showUseTip(true);
            // Only the lift is consumed; every other action returns false.
            return true;
        }
        return false;
    }

}
