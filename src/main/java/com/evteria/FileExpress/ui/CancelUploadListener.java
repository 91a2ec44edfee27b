/*
 * Cancel button of the upload progress dialog: it closes that dialog, stops the upload loop and
 * the uploader, then shows a new progress dialog with the cancel message under the same title.
 */
package com.evteria.FileExpress.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.evteria.NetworkAssistant.R;

final class CancelUploadListener implements OnClickListener {

	private final String title;
	final FileTransferActivity activity;

	CancelUploadListener(FileTransferActivity ftActivity, String progressTitle) {
		activity = ftActivity;
		title = progressTitle;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 索引越界使上传线程退出循环
		activity.uploadIndex = 99999;
		activity.uploader.cancel();
		// Storing the new dialog keeps progressDialog non-null, so BackupClickListener goes on
		// ignoring clicks while the upload is cancelled.
		activity.progressDialog = ProgressDialog.show(activity, title, activity.getResources().getString(R.string.ft_pcs_cancel_upload));
	}
}
