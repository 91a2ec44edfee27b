package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

/**
 * Forwards a click, with the position fixed at construction, to the layout's clickListener.
 */
final class QuickenHelpClickListener implements View.OnClickListener {
    final NetQuickenSettingLayout_help layout;
    private final int position;

    QuickenHelpClickListener(NetQuickenSettingLayout_help layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.layout.clickListener.onItemClick(this.position, view);
    }
}
