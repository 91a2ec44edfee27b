/*
 * On any message it asks BootPrefs to purge the rules, closes the shared wait dialog, reports the
 * result in a toast and redraws the switch and, if loaded, the app list.
 */
package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import unnamed.BootPrefs;

/**
 * Empties the firewall's rules after the wall was switched off.
 */
final class ClearRulesHandler extends Handler {
	private final QWallActivity activity;

	ClearRulesHandler(QWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int result = BootPrefs.purgeRules(activity);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			// Cleared so that handlers testing the field for null skip the dismiss.
			activity.progressDialog = null;
		}
		// Any non-zero purge result is reported with the not-root text.
		Toast.makeText(activity, result == 0 ? R.string.firewall_rules_closed : R.string.firewall_not_root_content, Toast.LENGTH_SHORT).show();
		// The switch shows off whatever purgeRules returned.
		activity.statusTitleView.setChecked(false);
		if (activity.apps != null) {
			activity.bindAppList();
		}
	}
}
