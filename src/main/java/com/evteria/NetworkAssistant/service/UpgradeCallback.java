/*
 * UpdateCallback handed to the UpdateChecker that UpgradeHandler starts; its three callbacks have
 * empty bodies, so finish, result and cancel events lead to no action here.
 */
package com.evteria.NetworkAssistant.service;

import unnamed.UpdateCallback;

final class UpgradeCallback implements UpdateCallback {

    final UpgradeHandler handler;

    UpgradeCallback(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResult(String ver, String label, String detail) {
    }

    @Override
    public final void onCancel() {
    }

}
