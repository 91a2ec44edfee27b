package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class AutoAsynClickListener implements View.OnClickListener {
	final AutoAsynLayout layout;

	AutoAsynClickListener(AutoAsynLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		// Sends every click to AutoAsynLayout.showPreferentialHoursDialog and ignores the view.
		AutoAsynLayout.showPreferentialHoursDialog(layout);
	}
}
