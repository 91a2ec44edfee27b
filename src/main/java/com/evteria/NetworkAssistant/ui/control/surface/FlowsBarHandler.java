/*
 * Applies ResidualFlowsBar updates on the handler's thread. Message 1001 comes from
 * FlowsBarAnimThread on every tick and redraws the bar; message 1002 calls refresh. Other codes
 * are ignored.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.os.Handler;
import android.os.Message;

final class FlowsBarHandler extends Handler {

    final ResidualFlowsBar bar;

    FlowsBarHandler(ResidualFlowsBar bar) {
        super();
        this.bar = bar;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1001) {
            // onComplete runs on every tick while a listener is set, not once.
            if (bar.listener != null) {
                bar.listener.onComplete();
            }

            bar.updateBarRect(bar.currentPercent);
            bar.updateBarColor();

            bar.invalidate();
        } else if (msg.what == 1002) {
            bar.refresh();
        }
    }
}
