/*
 * Dialog button listener for the update prompt that finishes the update activity, whichever button
 * was pressed.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class UpdateCancelListener
        implements DialogInterface.OnClickListener {
    final ZActNewUpdate updateActivity;

    UpdateCancelListener(ZActNewUpdate zActNewUpdate) {
        updateActivity = zActNewUpdate;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        updateActivity.finish();
    }
}
