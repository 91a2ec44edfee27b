package com.evteria.NetworkAssistant.views;

import android.view.View;

/**
 * The title bar's right button: reported to the listener as item 4.
 */
final class TitleClickListener2 implements View.OnClickListener {
	private final BaseTitleView owner;

	TitleClickListener2(BaseTitleView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onItemClick(v, 4);
		}
	}
}
