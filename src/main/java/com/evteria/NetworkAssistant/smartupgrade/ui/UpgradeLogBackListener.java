/*
 * Finishes ActUpgradeLog when its back button is clicked, which returns the user to
 * ActUpgradeMain.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.view.View;

final class UpgradeLogBackListener implements View.OnClickListener {
	
	final ActUpgradeLog activity;

	UpgradeLogBackListener(ActUpgradeLog activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
