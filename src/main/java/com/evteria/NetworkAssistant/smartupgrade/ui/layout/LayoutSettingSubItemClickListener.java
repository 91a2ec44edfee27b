/*
 * Sends an auto-check sub-item's encoded id, such as 10 or 11, together with the clicked view to
 * the owner's itemListener, which must already be set.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.view.View;

/**
 * 处理升级自动检查更新设置项点击事件
 */
final class LayoutSettingSubItemClickListener implements View.OnClickListener {

	final LayoutSetting owner;
	private final int index;

	@Override
	public final void onClick(View v) {		
		owner.itemListener.onItemClick(index, v);
	}

	LayoutSettingSubItemClickListener(LayoutSetting controller, int i) {
		super();
		owner = controller;
		index = i;
	}
}
