/*
 * Key listener for the update dialog: key code 4, the back key, dismisses the dialog and finishes
 * the activity, and returning false leaves every key unconsumed.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateKeyListener
        implements DialogInterface.OnKeyListener {
    final ZActNewUpdate updateActivity;

    UpdateKeyListener(ZActNewUpdate zActNewUpdate) {
        updateActivity = zActNewUpdate;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyevent) {
        if (i == 4) {
            dialogInterface.dismiss();
            updateActivity.finish();
        }
        return false;
    }
}
