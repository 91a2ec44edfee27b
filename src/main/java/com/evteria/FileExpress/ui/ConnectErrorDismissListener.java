/*
 * OK button of the no-connection alert; it only closes that alert, because BackupClickListener has
 * already dismissed the upload dialog.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class ConnectErrorDismissListener implements android.content.DialogInterface.OnClickListener {
	final BackupClickListener onBackupClick;
	ConnectErrorDismissListener(BackupClickListener listener) {
		onBackupClick=listener;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
