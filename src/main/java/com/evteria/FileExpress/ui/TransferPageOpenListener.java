/*
 * Opens TransingPage from the file transfer activity on click, but only when fromWifi is non-zero;
 * when it is zero the click does nothing.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.View;

final class TransferPageOpenListener implements View.OnClickListener {
    final FileTransferActivity activity;

    TransferPageOpenListener(FileTransferActivity paramFileTransferActivity) {
        this.activity = paramFileTransferActivity;
    }

    public final void onClick(View paramView) {
        if (this.activity.fromWifi != 0)
            this.activity.startActivity(new Intent(this.activity, TransingPage.class));
    }
}
