/*
 * Starts an upload when the backup button is clicked, after checks in a fixed order: external
 * storage is mounted, an access token is present, then Wi-Fi is connected. The upload dialog is
 * shown first, and each failing check dismisses it again. With only mobile data the user is asked,
 * and BackupRetryListener or BackupCancelListener carries on from there.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog.Builder;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.NetworkAssistant.R;

import unnamed.DebugLog;
import unnamed.NetUtils;

/**
 * 备份按钮点击事件。
 */
final class BackupClickListener implements OnClickListener {

	final FileTransferActivity activity;

	BackupClickListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void onClick(View view) {
		// A non-null progressDialog means an upload dialog is already up, so further clicks are
		// ignored until it is cleared.
		if (activity.progressDialog == null) {
			com.flurry.android.FlurryAgent.logEvent("Fast_receive_beifei");
			DebugLog.log("新的点击");
			FileTransferActivity.showUploadDialog(activity);
			// 检查sdcard
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				activity.dismissUploadDialog();
				Builder builder = new Builder(activity);
				builder.setTitle(R.string.ft_no_sdcard);
				builder.setPositiveButton(android.R.string.ok, null);
				builder.show();
			} else {
				// 检查登录状态
				String token = FileTransferActivity.accessToken;
				// A null or empty token closes the dialog without any message.
				if (token == null || token.length() <= 0) {
					activity.dismissUploadDialog();
				} else {
					ConnectionEngine.getInstance().getConnectedSsid();
					
					// 检查wifi连接状态
					if (!NetUtils.isWifiConnected(activity)) {
						// Network without Wi-Fi leads to a non-cancelable prompt: OK uploads over
						// the current network and cancel drops the upload dialog. With no network
						// at all, the dialog is closed and an alert is shown.
						if (NetUtils.isNetworkAvailable(activity)) {
							Builder builder = new Builder(activity);
							builder.setMessage(R.string.ft_pcs_no_wifi);
							builder.setCancelable(false);
							builder.setPositiveButton(android.R.string.ok,
									new BackupRetryListener(this));
							builder.setNegativeButton(android.R.string.cancel,
									new BackupCancelListener(this));
							builder.show();
						} else {
							activity.dismissUploadDialog();
							Builder builder = new Builder(activity);
							builder.setMessage(R.string.ft_pcs_no_connect);
							builder.setPositiveButton(android.R.string.ok,
									new ConnectErrorDismissListener(this));
							builder.show();
						}
						
					} else {
						FileTransferActivity.startUpload(activity);
					}
				}
			}
		}
	}
}
