package com.evteria.NetworkAssistant.views;

import android.view.View;

/**
 * The link row of the wall reminder: reports its action to the view's listener.
 */
class LinkClickListener implements View.OnClickListener {
	private final WallRemindView owner;
	private final int action;

	LinkClickListener(WallRemindView owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onButtonClick(action);
		}
	}
}
