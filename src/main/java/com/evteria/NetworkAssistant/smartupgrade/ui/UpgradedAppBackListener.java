/*
 * Finishes ActUpgradedApp when its back button is clicked, which returns the user to
 * ActUpgradeMain.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.view.View;

final class UpgradedAppBackListener implements View.OnClickListener {
	
	final ActUpgradedApp activity;

	UpgradedAppBackListener(ActUpgradedApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
