/*
 * Handles a click on a row's switch. It flips the selected state, then reports the row position
 * and the new state to AdvancedSettingLayout.controlListener, but only when the view is enabled.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

final class AdvancedSettingSwitchListener implements View.OnClickListener {
    final AdvancedSettingLayout layout;
    private final int position;

    AdvancedSettingSwitchListener(AdvancedSettingLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The cast means this listener must be attached only to SwitchListItem.SwitchView views;
        // any other view throws ClassCastException.
        SwitchListItem.SwitchView switchView = (SwitchListItem.SwitchView) view;
        // The selection flips before the enabled check, so a disabled switch still changes state
        // but sends no callback.
        switchView.setSelected(!switchView.isSelected());
        if (switchView.isEnabled())
            layout.controlListener.onSwitchChanged(this.position, switchView,
                    switchView.isSelected());
    }
}
