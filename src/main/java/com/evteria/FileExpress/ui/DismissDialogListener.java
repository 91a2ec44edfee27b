/*
 * Button handler that only closes the dialog whose button was clicked.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissDialogListener implements OnClickListener {

	final FileTransferActivity activity;

	DismissDialogListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
