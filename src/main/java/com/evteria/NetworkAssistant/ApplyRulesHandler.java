package com.evteria.NetworkAssistant;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import unnamed.BootPrefs;

/**
 * Saves the app switches and, when the wall was on, puts the rules in place (type 1 reports
 * "applied", any other type "saved"). Without root the wall goes off and the screen says why.
 */
final class ApplyRulesHandler extends Handler {
	private final QWallActivity activity;
	private final int type;
	private final boolean active;

	ApplyRulesHandler(QWallActivity activity, int type, boolean active) {
		this.activity = activity;
		this.type = type;
		this.active = active;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.apps != null) {
			BootPrefs.saveRules(activity, activity.apps);
		}
		int result = active ? BootPrefs.applyRules(activity) : 0;
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if (result == 0) {
			Toast.makeText(activity, type == 1 ? R.string.firewall_rules_applied : R.string.firewall_rules_saved, Toast.LENGTH_SHORT).show();
		} else {
			BootPrefs.setWallState(activity, false);
			if (!activity.isFinishing()) {
				activity.showInfoDialog(activity.getString(result == Integer.MIN_VALUE ? R.string.firewall_not_root_content
						: R.string.firewall_rules_fail));
			}
		}
		if (activity.statusTitleView != null) {
			activity.statusTitleView.setChecked(BootPrefs.isWallActive(activity));
		}
		if (activity.apps != null && !activity.isFinishing()) {
			activity.bindAppList();
		}
	}
}
