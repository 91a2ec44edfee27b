/*
 * Back button handler: when fromWifi is 1 it asks for exit confirmation through showExitConfirm;
 * otherwise it finishes the activity at once.
 */
package com.evteria.FileExpress.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class BackClickListener implements OnClickListener {

	final FileTransferActivity activity;
	BackClickListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void onClick(View view) {
		if (activity.fromWifi == 1) {
			activity.showExitConfirm();
		} else {
			activity.finish();
		}
	}
}
