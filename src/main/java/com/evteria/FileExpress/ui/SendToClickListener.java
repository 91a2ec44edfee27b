/*
 * Handles the selection title bar by view id. Id 1 clears the selection, but only while the edit
 * bar is shown. Id 2 opens SelectTransUser with the selected paths and readonly 0, expecting a
 * result under request code 1.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SendToClickListener implements OnClickListener {

	final FileTransferActivity activity;
	SendToClickListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void onClick(View view) {
		switch (view.getId()) {
			// 取消选择
			case 1: {
				if (activity.editTitleBar.isShown()) {
					activity.resetSelection();
				}
				break;
			}
			// 发送给
			case 2: {
				Intent selectTransUser = new Intent(activity,
						SelectTransUser.class);
				selectTransUser.putStringArrayListExtra("files",
						activity.selectedItems);
				selectTransUser.putExtra("readonly", 0);
				activity.startActivityForResult(selectTransUser, 1);
				com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj_sentto");
				break;
			}
		}
	}
}
