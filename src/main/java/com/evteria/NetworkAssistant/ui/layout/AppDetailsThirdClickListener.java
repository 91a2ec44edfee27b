/*
 * Forwards every click to AppDetailsLayout.detailListener.onSelect with the fixed value 2 and
 * ignores which view was clicked.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class AppDetailsThirdClickListener implements View.OnClickListener {
	final AppDetailsLayout layout;

	AppDetailsThirdClickListener(AppDetailsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		layout.detailListener.onSelect(2);
	}
}
