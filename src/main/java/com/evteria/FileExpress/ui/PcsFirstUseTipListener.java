/*
 * Hides the first-use tip when clicked and stores "false" under pcs_first_use_tip, then flushes
 * the preferences so the value is written.
 */
package com.evteria.FileExpress.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class PcsFirstUseTipListener implements OnClickListener {

	final FileTransferActivity activity;
	PcsFirstUseTipListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	public final void onClick(View view) {
		activity.tipView.setVisibility(View.GONE);
		activity.firstUseTip = "false";
		activity.preferences.setString("pcs_first_use_tip", activity.firstUseTip);
		activity.preferences.flush();
	}
}
