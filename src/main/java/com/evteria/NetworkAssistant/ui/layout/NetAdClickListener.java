package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

/**
 * Runs the callback given at construction on every click and ignores the view.
 */
final class NetAdClickListener implements View.OnClickListener {
    final NetAdLayout layout;
    private final NetAdCallback callback;

    NetAdClickListener(NetAdLayout layout, NetAdCallback callback) {
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.onTrigger();
    }
}
