/*
 * The same flip-then-notify handler as the indexed switch listeners, hard-wired to code 23: a
 * disabled switch still changes its selected state, but no change is reported.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;

final class GPRSSettingSwitchListener23 implements View.OnClickListener {
	
	final GPRSSettingLayout layout;
	
	GPRSSettingSwitchListener23(GPRSSettingLayout lt) {
		layout = lt;
	}

	@Override
	public final void onClick(View view) {
		SwitchView sw = (SwitchView)view;
		sw.setSelected(!sw.isSelected());
		if (sw.isEnabled()) {
			layout.valueChangeListener.onSwitchChanged(23, sw, sw.isSelected());
		}
	}

}
