package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

/**
 * Confirm button of the non-Wi-Fi warning: starts the upload anyway, then dismisses the dialog.
 */
final class BackupRetryListener implements android.content.DialogInterface.OnClickListener {
	final BackupClickListener onBackupClick;
	BackupRetryListener(BackupClickListener listener) {
		onBackupClick=listener;
	}
	public final void onClick(DialogInterface dialog, int which) {
		FileTransferActivity.startUpload(onBackupClick.activity);
		dialog.dismiss();
	}
}
