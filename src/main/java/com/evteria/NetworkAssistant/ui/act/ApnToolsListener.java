package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

/**
 * The rows of the APN tools list: row 1 offers the carrier's APNs to create, row 2 checks and
 * repairs the default APN on a background thread.
 */
final class ApnToolsListener implements ItemClickListener {
	final ActApnTools apnToolsActivity;

	ApnToolsListener(ActApnTools apnToolsActivity) {
		this.apnToolsActivity = apnToolsActivity;
	}

	@Override
	public final void onItemClick(int position, View view) {
		if (position == 1) {
			ActApnTools.showApnChooser(apnToolsActivity);
		} else if (position == 2) {
			new ApnRepairThread(this).start();
		}
	}
}
