package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system access point settings, where the user switches off the proxy's access point.
 */
final class OpenApnSettingsClickListener implements View.OnClickListener {

	final ActUninstallProxy activity;

	OpenApnSettingsClickListener(ActUninstallProxy activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent("android.settings.APN_SETTINGS"));
	}
}
