/*
 * When the dialog is cancelled, shuts down the engines through BitmapUtils, finishes the
 * activities in the manager's activityStack except the one at index 0, and then dismisses the
 * dialog.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.content.DialogInterface;

import unnamed.BitmapUtils;

final class CancelDialogListener implements android.content.DialogInterface.OnCancelListener {
    final TransferManager owner;

    CancelDialogListener(TransferManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.getCurrentContext();
        BitmapUtils.shutdownEngines();
        int index;
        // Walks from the top of the stack down to index 1, so with one entry or none, nothing is
        // finished.
        for (index = this.owner.activityStack.size() - 1; index > 0; index--) {
            ((Activity) this.owner.activityStack.get(index)).finish();
        }

        dialog.dismiss();
    }
}
