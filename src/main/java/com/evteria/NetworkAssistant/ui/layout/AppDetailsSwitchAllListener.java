/*
 * Toggles the clicked switch and always reports it to AppDetailsLayout.controlListener under the
 * fixed code 11 with its new state. Unlike the other details switch listeners, it does not check
 * layout.controlState.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

final class AppDetailsSwitchAllListener implements View.OnClickListener {
	final AppDetailsLayout layout;

	AppDetailsSwitchAllListener(AppDetailsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		SwitchListItem.SwitchView switchView = (SwitchListItem.SwitchView) view;
		switchView.setSelected(!switchView.isSelected());
		layout.controlListener.onSwitchChanged(11,
				switchView, switchView.isSelected());
	}
}
