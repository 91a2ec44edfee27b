/*
 * Runs when a file deletion is confirmed: it deletes the long-pressed path, then posts message
 * 10000 so the inbox listing is rebuilt without it.
 */
package com.evteria.FileExpress.ui;

import unnamed.BitmapUtils;
import unnamed.DialogCallback;

final class FileDeleteCallback implements DialogCallback {

	final FileItemMenuListener onFileItemMenuClick;
	FileDeleteCallback(FileItemMenuListener listener) {
		onFileItemMenuClick = listener;
	}
	
	@Override
	public final void onConfirm() {
		BitmapUtils.deletePath(onFileItemMenuClick.activity.longPressedPath);
		onFileItemMenuClick.activity.mediaHandler.sendEmptyMessage(10000);
	}
}
