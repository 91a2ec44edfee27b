/*
 * Toggles the clicked switch and reports position 2 with its new state to
 * AppDetailsLayout.controlListener. It does this only while layout.controlState is true; otherwise
 * the click leaves the switch unchanged and sends nothing.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

final class AppDetailsSecondSwitchListener implements View.OnClickListener {
	final AppDetailsLayout layout;

	AppDetailsSecondSwitchListener(AppDetailsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		SwitchListItem.SwitchView switchView = (SwitchListItem.SwitchView) view;
		if (layout.controlState) {
			switchView.setSelected(!switchView.isSelected());
			layout.controlListener.onSwitchChanged(2,
					switchView, switchView.isSelected());
		}
	}
}
