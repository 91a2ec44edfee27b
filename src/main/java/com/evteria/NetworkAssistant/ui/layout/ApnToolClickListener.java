/*
 * Forwards every click to ApnToolLayout.toolListener.onSelect with the fixed index 1, whatever
 * view was clicked.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class ApnToolClickListener implements View.OnClickListener {
    final ApnToolLayout layout;

    ApnToolClickListener(ApnToolLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        layout.toolListener.onSelect(1);
    }
}
