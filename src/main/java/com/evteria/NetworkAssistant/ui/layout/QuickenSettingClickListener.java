package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

/**
 * Forwards a click, with the row position fixed at construction, to the layout's
 * itemClickListener.
 */
final class QuickenSettingClickListener implements View.OnClickListener {
    final NetQuickenSettingLayout layout;
    private final int position;

    QuickenSettingClickListener(NetQuickenSettingLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        layout.itemClickListener.onItemClick(this.position, view);
    }
}
