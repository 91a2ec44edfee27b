package com.evteria.FileExpress.ui;

import android.view.MotionEvent;
import android.view.View;

final class PageRefreshTouchListener2 implements View.OnTouchListener {
    final FileTransLoginPage page;

    PageRefreshTouchListener2(final FileTransLoginPage fileTransLoginPage) {
        this.page = fileTransLoginPage;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        page.focusView.requestFocus();
        return false;
    }

}
