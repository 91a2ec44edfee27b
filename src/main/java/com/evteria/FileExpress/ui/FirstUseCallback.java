/*
 * On confirm, it sets first_imcom_selectorcreatwifi_page to "false" in the page settings and
 * flushes them, so later reads of that key see the cleared flag.
 */
package com.evteria.FileExpress.ui;

import unnamed.DialogCallback;

final class FirstUseCallback implements DialogCallback {
    final SelectOrCreateWifiPage page;

    FirstUseCallback(SelectOrCreateWifiPage paramSelectOrCreateWifiPage) {
        this.page = paramSelectOrCreateWifiPage;
    }

    public final void onConfirm() {
        this.page.settings.setString("first_imcom_selectorcreatwifi_page", "false");
        this.page.settings.flush();
    }
}
