/*
 * Holds the SettingChangeListener that created it, and is passed as the callback of the
 * confirmation dialog shown when compression is turned off.
 */
package com.evteria.NetworkAssistant;

import unnamed.DialogCallback;

final class EnableCompressListener implements DialogCallback {

    EnableCompressListener(SettingChangeListener settingchangelistener) {
        owner = settingchangelistener;
    }

    @Override
    public final void onConfirm() {
    }

    final SettingChangeListener owner;
}
