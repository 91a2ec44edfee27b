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
		// Refreshes only when currentSeq has moved since the last refresh, so repeated messages
		// for one sequence do nothing.
		if (activity.lastSeq != activity.currentSeq) {
			
			activity.lastSeq = activity.currentSeq;
			
			activity.updatePage(activity.currentSeq);
			
			activity.onPageSelected(activity.pageIndex);
			
			activity.galleryAdapter.setCurrentPage(activity.pageIndex);
			activity.galleryAdapter.notifyDataSetChanged();
		}
	}
}
