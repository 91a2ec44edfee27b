/*
 * Forwards every click on the welcome button to WelcomeLayout.listener.onSelect with the fixed
 * value 1.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class WelcomeButtonListener implements View.OnClickListener {
	final WelcomeLayout layout;
	WelcomeButtonListener(WelcomeLayout  layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		layout.listener.onSelect(1);
	}
}
