/*
 * Confirm action for the success dialog of the invite code application: it stores sendEmail as the
 * string "true" in PreferenceStore, commits it and then finishes the screen.
 */
package com.evteria.NetworkAssistant.ui.act;

import unnamed.DialogCallback;
import unnamed.PreferenceStore;

final class ApplyCodeDialogCallback
        implements DialogCallback {
    final ApplyCodeHandler handler;

    ApplyCodeDialogCallback(ApplyCodeHandler applyCodeHandler) {
        handler = applyCodeHandler;
    }

    @Override
    public final void onConfirm() {
        PreferenceStore preferencestore = PreferenceStore.getInstance();
        preferencestore.putString("sendEmail", "true");
        preferencestore.commit();
        handler.applyCode.finish();
    }
}
