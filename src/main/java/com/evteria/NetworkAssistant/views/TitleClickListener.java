package com.evteria.NetworkAssistant.views;


/**
 * A text row of the wall reminder: reports its action to the view's listener.
 */
final class TitleClickListener extends LinkClickListener {
	TitleClickListener(WallRemindView owner, int action) {
		super(owner, action);
	}
}
