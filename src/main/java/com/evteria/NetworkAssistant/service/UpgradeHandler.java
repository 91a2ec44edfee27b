/*
 * Handler owned by a MonthlyAlarmTask: a message with what 10000 starts an automatic UpdateChecker
 * using the owner's context, and every message then goes through normal Handler dispatch.
 */
package com.evteria.NetworkAssistant.service;

import android.os.Handler;
import android.os.Message;

import unnamed.UpdateChecker;
import unnamed.UpdateType;

final class UpgradeHandler extends Handler {

    final MonthlyAlarmTask owner;

    UpgradeHandler(MonthlyAlarmTask owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatchMessage(final Message msg) {
        switch (msg.what) {
        case 10000:
            new UpdateChecker(this.owner.context, UpdateType.AutoType, new UpgradeCallback(this));
            break;
        default:
            break;
        }
        // Calling super keeps posted callbacks and handleMessage working for every message,
        // including 10000.
        super.dispatchMessage(msg);
    }

}
