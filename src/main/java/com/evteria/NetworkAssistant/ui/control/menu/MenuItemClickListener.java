/*
 * Handles a click on one popup menu icon by closing the owning popup first and then reporting the
 * icon's fixed position to the popup's listener.
 */
package com.evteria.NetworkAssistant.ui.control.menu;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
    final MenuPopup menu;

    private final int position;

    MenuItemClickListener(MenuPopup menu, int position) {
        this.menu = menu;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.menu.dismiss();
        // The listener is called without a null check, so setListener must run before any icon can
        // be tapped.
        this.menu.listener.onItemSelected(this.position);
    }
}
