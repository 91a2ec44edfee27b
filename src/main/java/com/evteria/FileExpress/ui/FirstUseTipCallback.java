/*
 * On confirming the first-use tip, stores first_user_trans_tip as false and then flushes the
 * page's prefs.
 */
package com.evteria.FileExpress.ui;

import unnamed.DialogCallback;

final class FirstUseTipCallback implements DialogCallback {

    final FileTransLoginPage page;

    FirstUseTipCallback(final FileTransLoginPage fileTransLoginPage) {
        this.page = fileTransLoginPage;
    }

    @Override
    public final void onConfirm() {
        this.page.prefs.setString("first_user_trans_tip", "false");
        this.page.prefs.flush();
    }

}
