/*
 * Confirms exit, shutting the engines down in both branches. With the Wi-Fi hotspot on, the
 * activity stays open and TransferManager shows a progress message about disabling the hotspot;
 * otherwise the activity finishes.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.NetworkAssistant.R;

import unnamed.BitmapUtils;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {

	final FileTransferActivity activity;

	ExitDialogListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (ConnectionEngine.getInstance().isWifiApEnabled()) {
			BitmapUtils.shutdownEngines();
			TransferManager.getInstance().showProgress(R.string.ft_wifi_ap_status_disabling);
		} else {
			BitmapUtils.shutdownEngines();
			activity.finish();
		}
	}
}
