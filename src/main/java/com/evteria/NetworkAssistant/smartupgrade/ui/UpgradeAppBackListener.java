/*
 * Finishes ActUpgradeApp when the back button in its title bar is clicked, returning to the
 * previous screen.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.view.View;

final class UpgradeAppBackListener implements View.OnClickListener {
	
	final ActUpgradeApp activity;

	UpgradeAppBackListener(ActUpgradeApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
