/*
 * Hands a click on the restore view straight to the APN screen's restoreApn, passing nothing from
 * the clicked view.
 */
package com.evteria.NetworkAssistant;

import android.view.View;

/**
 * Restores the backed-up APNs.
 */
final class RestoreApnClickListener implements View.OnClickListener {
	private final FashtionActivity activity;

	RestoreApnClickListener(FashtionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.restoreApn();
	}
}
