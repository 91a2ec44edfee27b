/*
 * Redraws the SpeedDialView for any message that reaches it.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.os.Handler;
import android.os.Message;

final class SpeedDialHandler extends Handler {

    final SpeedDialView view;

    SpeedDialHandler(SpeedDialView view) {
        super();
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        view.invalidate();
    }
}
