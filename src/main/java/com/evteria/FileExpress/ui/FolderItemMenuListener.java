/*
 * Long-press menu for inbox entries: item 0 opens the long-pressed path with FileIconLoader, and
 * item 1 shows a delete confirmation handled by FolderDeleteCallback. Unlike FileItemMenuListener,
 * it never enters folders.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import unnamed.ConfirmDialog;
import unnamed.FileIconLoader;

final class FolderItemMenuListener implements OnClickListener {

	final FileTransferActivity activity;
	FolderItemMenuListener(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	public final void onClick(DialogInterface dialog, int menuIndex) {
		switch (menuIndex) {
			// 打开
			case 0 : {
				FileIconLoader.openFile(activity, activity.longPressedPath);
				break;
			}
			// 删除
			case 1 : {
				new ConfirmDialog(activity, "文件删除", "确认是否删除文件",
						null, "删除", "取消", new FolderDeleteCallback(this));
				break;
			}
		}
	}
}
