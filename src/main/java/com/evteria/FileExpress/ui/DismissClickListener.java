/*
 * OK-button handler for the error dialog of TransferMessageHandler; it only dismisses the dialog,
 * whatever the button index.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final TransferMessageHandler owner;

    DismissClickListener(TransferMessageHandler transferMessageHandler) {
        this.owner = transferMessageHandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
