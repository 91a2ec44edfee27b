/*
 * Closes ActUpgradeSetting when its back button is clicked, so the screen beneath it in the back
 * stack shows again.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.view.View;

final class SettingBackListener implements View.OnClickListener {
	
	final ActUpgradeSetting activity;

	SettingBackListener(ActUpgradeSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
