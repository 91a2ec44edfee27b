/*
 * Runs when a deletion from the inbox menu is confirmed: it removes the long-pressed path and
 * posts 10000 so the inbox view is rebuilt.
 */
package com.evteria.FileExpress.ui;

import unnamed.BitmapUtils;
import unnamed.DialogCallback;

final class FolderDeleteCallback implements DialogCallback {

	final FolderItemMenuListener onCategoryItemMenuClick;
	FolderDeleteCallback(FolderItemMenuListener listener) {
		onCategoryItemMenuClick = listener;
	}
	
	@Override
	public final void onConfirm() {
		BitmapUtils.deletePath(onCategoryItemMenuClick.activity.longPressedPath);
		onCategoryItemMenuClick.activity.mediaHandler.sendEmptyMessage(10000);
	}
}
