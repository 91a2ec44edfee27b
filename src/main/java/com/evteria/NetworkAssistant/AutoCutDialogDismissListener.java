/*
 * Handles the close button of the countdown cut-off dialog. It resets that dialog's positive
 * button and clears WaliApplication.cutDialog so the application no longer holds it.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;

final class AutoCutDialogDismissListener implements
		DialogInterface.OnClickListener {

	final WaliApplication application;
	AutoCutDialogDismissListener(WaliApplication waliApplication) {
		this.application = waliApplication;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		if (this.application.cutDialog != null) {
			this.application.cutDialog.resetPositiveButton();
			this.application.cutDialog = null;
		}
	}
}
