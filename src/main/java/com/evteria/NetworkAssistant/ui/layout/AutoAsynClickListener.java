package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;

final class AutoAsynClickListener implements View.OnClickListener {
	final AutoAsynLayout layout;

	AutoAsynClickListener(AutoAsynLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		// Sends every click to AutoAsynLayout.access$000 and ignores the view.
		AutoAsynLayout.access$000(layout);
	}
}
