/*
 * Forwards every click to AppDetailsLayout.detailListener.onSelect with the fixed value 3. The
 * Third listener sends 2, so the values do not follow the class names.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class AppDetailsSecondClickListener implements View.OnClickListener {
	final AppDetailsLayout layout;

	AppDetailsSecondClickListener(AppDetailsLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		layout.detailListener.onSelect(3);
	}
}
