/*
 * Redraws the GPRSDialView for every message, whatever its what value.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.os.Handler;
import android.os.Message;

final class DialRefreshHandler extends Handler {

    final GPRSDialView view;

    DialRefreshHandler(GPRSDialView view) {
        super();
        this.view = view;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        view.invalidate();
    }
}
