/*
 * Forwards every click to ResidualFlowsLayout.listener.onSelect with the fixed value 1 and ignores
 * which view was clicked.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class ResidualFlowsClickListener implements View.OnClickListener {
    final ResidualFlowsLayout layout;

    ResidualFlowsClickListener(ResidualFlowsLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        layout.listener.onSelect(1);
    }
}
