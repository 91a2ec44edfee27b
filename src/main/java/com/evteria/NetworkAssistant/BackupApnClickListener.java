/*
 * A click on the bound view hands the work to the APN screen's backupApn; the listener keeps no
 * state of its own.
 */
package com.evteria.NetworkAssistant;

import android.view.View;

/**
 * Backs up the APN in use.
 */
final class BackupApnClickListener implements View.OnClickListener {
	private final FashtionActivity activity;

	BackupApnClickListener(FashtionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.backupApn();
	}
}
