/*
 * Click handler for a SwitchView at a given index: it flips the switch's selected state, then
 * reports the new state to the layout's valueChangeListener only while the switch is enabled.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;

final class GPRSSettingSwitchClickListener implements View.OnClickListener {
	
	final GPRSSettingLayout layout;
	
	GPRSSettingSwitchClickListener(GPRSSettingLayout lt, int in) {
		layout = lt;
		index = in;
	}
	
	private final int index;

	@Override
	public final void onClick(View view) {
		SwitchView sw = (SwitchView)view;
		sw.setSelected(!sw.isSelected());
		if (sw.isEnabled()) {
			layout.valueChangeListener.onSwitchChanged(index, sw, sw.isSelected());
		}
	}
	
}
