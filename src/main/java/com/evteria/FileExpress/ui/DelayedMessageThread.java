package com.evteria.FileExpress.ui;

import android.os.Handler;

final class DelayedMessageThread extends Thread {

	private final Handler handler;
	final FileTransferActivity activity;
	DelayedMessageThread(FileTransferActivity ftActivity, Handler handlerObj) {
		activity = ftActivity;
		handler = handlerObj;
	}
	
	@Override
	public final void run() {
		// Debounce: waits 300 ms and posts only if selectedPosition did not change meanwhile, so rapid
		// changes trigger one refresh.
		int setCount = activity.selectedPosition;
		try {
			Thread.sleep(300);
		    if (setCount == activity.selectedPosition) {
		    	handler.sendEmptyMessage(0);
		    }
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
