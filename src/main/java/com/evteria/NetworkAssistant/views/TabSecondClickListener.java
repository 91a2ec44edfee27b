package com.evteria.NetworkAssistant.views;

import android.view.View;
import android.widget.Button;

/**
 * A tab button: gives both buttons the images of its own selected state, then reports its
 * action to the tab listener.
 */
class TabSecondClickListener implements View.OnClickListener {
	private final TabButtonView owner;
	private final int action;
	private final Button first;
	private final int firstImage;
	private final Button second;
	private final int secondImage;

	TabSecondClickListener(TabButtonView owner, int number, int action, Button first, int firstImage,
			Button second, int secondImage) {
		this.owner = owner;
		this.action = action;
		this.first = first;
		this.firstImage = firstImage;
		this.second = second;
		this.secondImage = secondImage;
	}

	@Override
	public void onClick(View v) {
		first.setBackgroundResource(firstImage);
		second.setBackgroundResource(secondImage);
		if (owner.tabListener != null) {
			owner.tabListener.onButtonClick(action);
		}
	}
}
