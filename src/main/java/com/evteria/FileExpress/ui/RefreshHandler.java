package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

	final FileTransferActivity activity;

	RefreshHandler(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		// Refreshes only when selectedPosition has moved since the last refresh, so repeated messages
		// for one position do nothing.
		if (activity.lastSeq != activity.selectedPosition) {
			
			activity.lastSeq = activity.selectedPosition;
			
			FileTransferActivity.switchToPage(activity, activity.selectedPosition);
			
			activity.onPageSelected(activity.selectedPosition);
			
			activity.galleryAdapter.setSelectedIndex(activity.selectedPosition);
			activity.galleryAdapter.notifyDataSetChanged();
		}
	}
}
