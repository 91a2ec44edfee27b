/*
 * Binds one row position to a click handler. Each click on the row's view passes that position and
 * the view to AdvancedSettingLayout.settingListener.onItemClick.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class AdvancedSettingItemClickListener implements View.OnClickListener {
    final AdvancedSettingLayout layout;
    private final int position;

    AdvancedSettingItemClickListener(AdvancedSettingLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        layout.settingListener.onItemClick(this.position, view);
    }
}
