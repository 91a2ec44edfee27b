/*
 * Hides the first-login tip when clicked and stores "false" under pcs_first_login_tip, then
 * flushes the preferences so the value is written.
 */
package com.evteria.FileExpress.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class PcsFirstLoginTipListener implements OnClickListener {

	final FileTransferActivity activity;
	PcsFirstLoginTipListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void onClick(View view) {
		activity.tipView.setVisibility(View.GONE);
		activity.firstLoginTip = "false";
		activity.preferences.setString("pcs_first_login_tip", activity.firstLoginTip);
		activity.preferences.flush();
	}
}
