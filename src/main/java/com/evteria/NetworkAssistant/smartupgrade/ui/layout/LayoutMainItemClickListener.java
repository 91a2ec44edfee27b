/*
 * Passes the fixed row index given at construction to the owning LayoutMain's listener, which must
 * be set before any click.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui.layout;

import android.view.View;

/**
 * 主界面列表条目点击事件处理，将条目序号交给选择监听器
 */
final class LayoutMainItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		owner.listener.onIndexSelect(index);
	}

	final LayoutMain owner;
	private final int index;

	LayoutMainItemClickListener(LayoutMain owner, int index) {
		this.owner = owner;
		this.index = index;
	}
}
