/*
 * Forwards a button click to the owning UpgradeMsg's callback as selection 1; the callback must
 * already be set.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.control;

import android.view.View;

/**
 * 处理更新消息界面按钮点击
 */
final class UpgradeMsgClickListener implements View.OnClickListener{
	
	UpgradeMsgClickListener(UpgradeMsg msg) {
		this.msg = msg;
	}
	final UpgradeMsg msg;
	@Override
	public final void onClick(View v) {
		msg.callback.onSelect(1);
	}
	
}
