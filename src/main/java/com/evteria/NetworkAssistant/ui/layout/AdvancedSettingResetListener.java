package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

/**
 * Sends every click to AdvancedSettingLayout.showPreferentialHoursDialog and ignores which view was clicked.
 */
final class AdvancedSettingResetListener implements View.OnClickListener {
    final AdvancedSettingLayout layout;

    AdvancedSettingResetListener(AdvancedSettingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        AdvancedSettingLayout.showPreferentialHoursDialog(this.layout);
    }
}
