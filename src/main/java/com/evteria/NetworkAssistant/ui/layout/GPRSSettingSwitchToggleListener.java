/*
 * Toggles the clicked SwitchView's selected flag and, if the view is enabled, passes the index
 * fixed at construction, the view and the new flag to valueChangeListener.onSwitchChanged.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;

final class GPRSSettingSwitchToggleListener implements View.OnClickListener {
	
	final GPRSSettingLayout layout;
	
	GPRSSettingSwitchToggleListener(GPRSSettingLayout lt, int in) {
		layout = lt;
		index = in;
	}
	private final int index;

	@Override
	public final void onClick(View view) {
		SwitchView sv = (SwitchView)view;
		sv.setSelected(!sv.isSelected());
		if(sv.isEnabled()) {
			layout.valueChangeListener.onSwitchChanged(index, sv, sv.isSelected());
		}
	}

}
