/*
 * Finishes the ActAppInfo it was built with when its title-bar back button is clicked.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import android.view.View;

final class AppInfoBackListener implements View.OnClickListener {
	
	final ActAppInfo activity;

	AppInfoBackListener(ActAppInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
