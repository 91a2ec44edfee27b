/*
 * Toggles a top-level setting switch, reports its new state to the owner's switchListener, then
 * shows or hides that group's sub-rows and separators.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;

/**
 * 升级设置开关点击事件处理
 */
final class LayoutSettingSwitchClickListener implements View.OnClickListener {

	final LayoutSetting owner;
	private final int index;

	@Override
	public final void onClick(View v) {
		SwitchView sw = (SwitchView) v;
		sw.setSelected(!sw.isSelected());
		if (!sw.isEnabled())
			return;
		owner.switchListener.onSwitchChanged(index, sw, sw.isSelected());
		// index is the top-level row number, so row 1 toggles the auto-check separators and any
		// other row toggles the shared auto-download ones.
		if ( !sw.isSelected()) {
			sw.getParentItem().setExtraViewsVisibility(View.GONE);
			owner.hideGroup(index );
		} else {
			sw.getParentItem().setExtraViewsVisibility(View.VISIBLE);
			owner.showGroup(index);
		}
	}

	LayoutSettingSwitchClickListener(LayoutSetting controller, int i) {
		super();
		owner = controller;
		index = i;
	}
}
