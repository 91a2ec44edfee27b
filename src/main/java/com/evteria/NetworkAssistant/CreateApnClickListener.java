package com.evteria.NetworkAssistant;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Opens the menu of the carrier's APNs to create one.
 */
final class CreateApnClickListener implements View.OnClickListener {
	private final FashtionActivity activity;
	private final LinearLayout button;

	CreateApnClickListener(FashtionActivity activity, LinearLayout button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		activity.openContextMenu(button);
	}
}
