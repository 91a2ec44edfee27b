/*
 * Forwards every click to AppDetailsLayout.detailListener.onSelect with the fixed value 1 and
 * ignores the clicked view.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class AppDetailsFirstClickListener implements View.OnClickListener {
	final AppDetailsLayout layout;

	AppDetailsFirstClickListener(AppDetailsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		layout.detailListener.onSelect(1);
	}
}
