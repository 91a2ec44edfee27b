/*
 * Confirm action for the invite form's APN warning dialog: it opens the system wireless settings
 * from the form's activity and leaves that activity open.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;

import unnamed.DialogCallback;

final class EmailSettingsCallback
        implements DialogCallback {
    final ApplyCodeSubmitListener submitListener;

    EmailSettingsCallback(ApplyCodeSubmitListener applyCodeSubmitListener) {
        submitListener = applyCodeSubmitListener;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        submitListener.applyCode.startActivity(intent);
    }
}
