package com.evteria.NetworkAssistant;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Asks the server for the traffic query command of the chosen location and carrier.
 */
final class LocationButtonListener implements View.OnClickListener {
	private final QLocationActivity activity;

	LocationButtonListener(QLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.working));
		activity.startRequest();
	}
}
