/*
 * When its source reports completion, calls ResidualFlowsLayout.rebuildItems so the layout
 * rebuilds its item list.
 */
package com.evteria.NetworkAssistant.ui.layout;

import com.evteria.NetworkAssistant.ui.control.surface.CompletionListener;

final class ResidualFlowsFinishListener implements CompletionListener {
    final ResidualFlowsLayout layout;

    ResidualFlowsFinishListener(ResidualFlowsLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onComplete() {
        layout.rebuildItems();
    }
}
