/*
 * Forwards every click to SpeedTestLayout.layoutListener.onSelect with the fixed value 2 and
 * ignores the clicked view.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class SpeedTestSecondClickListener implements View.OnClickListener {
    final SpeedTestLayout layout;

    SpeedTestSecondClickListener(SpeedTestLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        layout.layoutListener.onSelect(2);
    }
}
