/*
 * Binds a position so each click passes it to UninstallFullLayout.layoutListener.onSelect. The
 * clicked view is not forwarded.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class UninstallItemClickListener implements View.OnClickListener {
    final UninstallFullLayout layout;
    private final int position;

    UninstallItemClickListener(UninstallFullLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        layout.layoutListener.onSelect(this.position);
    }
}
