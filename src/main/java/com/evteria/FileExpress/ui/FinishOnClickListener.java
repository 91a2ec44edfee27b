/*
 * Click listener that closes the select-or-create Wi-Fi page by calling finish on it whenever its
 * view is clicked.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final SelectOrCreateWifiPage page;

    FinishOnClickListener(SelectOrCreateWifiPage paramSelectOrCreateWifiPage) {
        this.page = paramSelectOrCreateWifiPage;
    }

    public final void onClick(View paramView) {
        this.page.finish();
    }
}
