/*
 * When any button of the dialog is pressed, shuts down the engines through BitmapUtils, finishes
 * the activities in the manager's activityStack except the one at index 0, and then dismisses the
 * dialog.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.content.DialogInterface;

import unnamed.BitmapUtils;

final class ClickDialogListener implements android.content.DialogInterface.OnClickListener {
    final TransferManager owner;

    ClickDialogListener(TransferManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        this.owner.getCurrentContext();
        BitmapUtils.shutdownEngines();
        int i;
        // Walks from the top down to index 1, so with one entry or none, no activity is finished.
        for (i = this.owner.activityStack.size() - 1; i > 0; i--) {
            ((Activity) this.owner.activityStack.get(i)).finish();
        }

        dialog.dismiss();

    }
}
