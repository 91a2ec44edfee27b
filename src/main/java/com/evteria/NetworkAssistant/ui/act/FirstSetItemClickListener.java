/*
 * Maps first-setup list rows to settingsStore handler codes and logs an analytics event for each:
 * row 1 (limit) sends 1001, row 2 (month) 1002 and row 3 (billing day) 1003, while any other id is
 * ignored.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

final class FirstSetItemClickListener implements ItemClickListener {
	final ActFirstSet activity;
	FirstSetItemClickListener(ActFirstSet activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(int id, View v) {
		switch (id) {
		case 1:
			com.flurry.android.FlurryAgent.logEvent("2g/3g_init_limit");
			this.activity.settingsStore.sendEmptyMessage(1001);
			break;

		case 2:
			com.flurry.android.FlurryAgent.logEvent("2g/3g_init_month");
			this.activity.settingsStore.sendEmptyMessage(1002);
			break;

		case 3:
			com.flurry.android.FlurryAgent.logEvent("2g/3g_init_billingday");
			this.activity.settingsStore.sendEmptyMessage(1003);
			break;

		default:
			break;
		}	
	}

}
