/*
 * Click listener whose onClick does nothing, so a click on its view triggers no action.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
    final FileTransLoginPage page;

    NoopClickListener(final FileTransLoginPage fileTransLoginPage) {
        this.page = fileTransLoginPage;
    }

    @Override
    public final void onClick(final View v) {
        // NOOP
    }
}
