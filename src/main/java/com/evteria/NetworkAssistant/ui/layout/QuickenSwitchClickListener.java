package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

/**
 * Switch row handler. The switch flips on every click, but the change is reported only while the
 * switch is enabled.
 */
final class QuickenSwitchClickListener implements View.OnClickListener {
    final NetQuickenSettingLayout layout;
    private final int position;

    QuickenSwitchClickListener(NetQuickenSettingLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Must be attached to a SwitchView only, or the cast throws.
        SwitchListItem.SwitchView switchView = (SwitchListItem.SwitchView) view;
        switchView.setSelected(!switchView.isSelected());
        if (switchView.isEnabled())
            layout.settingListener.onSwitchChanged(this.position, switchView,
                    switchView.isSelected());
    }
}
