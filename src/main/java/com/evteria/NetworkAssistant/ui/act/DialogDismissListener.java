/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whatever the button
 * index.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class DialogDismissListener
        implements DialogInterface.OnClickListener {
    final ActApplicationDetails details;

    DialogDismissListener(ActApplicationDetails actApplicationDetails) {
        details = actApplicationDetails;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
