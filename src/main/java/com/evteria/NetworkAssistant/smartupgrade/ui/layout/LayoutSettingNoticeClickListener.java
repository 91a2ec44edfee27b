/*
 * Reports the notice row to the owner's noticeListener as index 3, the same id LayoutSetting gives
 * that row.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.view.View;

/**
 * 升级提醒项点击事件处理
 */
final class LayoutSettingNoticeClickListener implements View.OnClickListener {

	final LayoutSetting owner;

	@Override
	public final void onClick(View v) {
		owner.noticeListener.onIndexSelect(3);
	}
	LayoutSettingNoticeClickListener(LayoutSetting controller){
		super();
		owner = controller;
	}
}
