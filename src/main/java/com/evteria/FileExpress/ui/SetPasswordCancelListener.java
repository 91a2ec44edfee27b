/*
 * Negative-button listener for the set-password dialog opened by SetPasswordDialogListener; it
 * only logs an analytics event.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class SetPasswordCancelListener implements DialogInterface.OnClickListener {
    final SetPasswordDialogListener parent;

    SetPasswordCancelListener(SetPasswordDialogListener paramSetPasswordDialogListener) {
        this.parent = paramSetPasswordDialogListener;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        com.flurry.android.FlurryAgent.logEvent("Fast_start_xuanwifi_bluid_quxiao");
    }
}
