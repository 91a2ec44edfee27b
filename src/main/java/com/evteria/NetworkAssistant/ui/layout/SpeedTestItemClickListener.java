/*
 * Binds an index so each click reports it to SpeedTestLayout.actionListener.onIndexSelect. The
 * clicked view itself is not passed on.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class SpeedTestItemClickListener implements View.OnClickListener {
    final SpeedTestLayout layout;
    private final int index;

    SpeedTestItemClickListener(SpeedTestLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        layout.actionListener.onIndexSelect(this.index);
    }
}
