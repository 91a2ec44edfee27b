/*
 * Reports the current hotspot state to the page for any message it receives, sending progress (1,
 * 3) when the hotspot is on and (1, 1) when it is off.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.control.ConnectionEngine;

final class WifiStatusHandler extends Handler {
    final SelectOrCreateWifiPage page;

    WifiStatusHandler(SelectOrCreateWifiPage paramSelectOrCreateWifiPage) {
        this.page = paramSelectOrCreateWifiPage;
    }

    public final void handleMessage(Message paramMessage) {
        // The message's fields are never read, so every message triggers the same check.
        if (ConnectionEngine.getInstance().isWifiApEnabled()) {
            this.page.onTransProgress(1, 3);
            return;
        }
        this.page.onTransProgress(1, 1);
    }
}
