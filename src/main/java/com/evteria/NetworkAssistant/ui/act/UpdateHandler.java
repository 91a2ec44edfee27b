package com.evteria.NetworkAssistant.ui.act;

import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.R;

import unnamed.SimpleMessageDialog;
import unnamed.TaskInfo;

/**
 * Message 1000: the server offered a newer version (ActMain.updateCallback); asks the user, whose
 * confirm goes to a market or the download URL (MarketClickListener).
 */
final class UpdateHandler extends Handler {
	final ActMain activity;

	UpdateHandler(ActMain activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		TaskInfo info = this.activity.updateCallback;
		if (msg.what != 1000 || info == null || this.activity.isFinishing()) {
			return;
		}
		SimpleMessageDialog dialog = new SimpleMessageDialog(this.activity);
		dialog.setDialogTitle(this.activity.getResources().getString(R.string.upgrade_notice));
		dialog.setDialogMessage(info.getMessage());
		dialog.setPositiveButton(R.string.dialog_confirm, new MarketClickListener(this));
		dialog.setNegativeButton(R.string.dialog_cancel, null);
		dialog.show();
	}
}
