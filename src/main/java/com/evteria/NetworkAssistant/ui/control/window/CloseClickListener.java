/*
 * Handles clicks on the float window's close icon, sending message 1003 to the owner's handler
 * only while the icon type is 0.
 */
package com.evteria.NetworkAssistant.ui.control.window;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TrafficFloatWindow.TWindow view;

	CloseClickListener(TrafficFloatWindow.TWindow tWindow) {
		this.view = tWindow;
	}

	@Override
	public final void onClick(View v) {
		if (this.view.iconType == 0) {
			this.view.owner.handler.sendEmptyMessage(1003);
		}
	}
}
