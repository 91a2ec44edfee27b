/*
 * Dismisses the confirmation dialog, then asks the firewall screen to switch the wall mode,
 * whichever button index fired the click.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

/**
 * Confirms switching the wall on or off.
 */
class RemindPositiveListener implements DialogInterface.OnClickListener {
	private final QWallActivity activity;

	RemindPositiveListener(QWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.toggleWallMode();
	}
}
