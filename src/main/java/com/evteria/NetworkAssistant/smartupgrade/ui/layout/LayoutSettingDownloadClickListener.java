/*
 * Flips an auto-download sub-switch and, when the switch is enabled, reports its encoded row id,
 * such as 20, and its new state to the owner's switch listener, which must already be set.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;

/**
 * 升级自动下载开关点击事件处理
 */
final class LayoutSettingDownloadClickListener implements View.OnClickListener {
	
	final LayoutSetting owner;
	private final int index;

	@Override
	public final void onClick(View v) {
		SwitchView sw = (SwitchView) v;
		sw.setSelected(!sw.isSelected());
		if (!sw.isEnabled())
			return;
		owner.switchListener.onSwitchChanged(index, sw, sw.isSelected());
	}
	LayoutSettingDownloadClickListener(LayoutSetting controller, int i) {
		super();
		owner = controller;
		index = i;		
	}
}
