/*
 * Cancel button of the no-Wi-Fi prompt raised by BackupClickListener: it dismisses the upload
 * dialog through the owning activity, then closes the prompt itself.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class BackupCancelListener implements android.content.DialogInterface.OnClickListener {
	final BackupClickListener onBackupClick;
	BackupCancelListener(BackupClickListener listener) {
		onBackupClick=listener;
	}
	public final void onClick(DialogInterface dialog, int which) {
		onBackupClick.activity.dismissUploadDialog();
		dialog.dismiss();
	}
}
