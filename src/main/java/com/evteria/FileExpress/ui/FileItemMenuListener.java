/*
 * Handles the long-press menu for an entry in the directory grid. Item 0 enters a folder by making
 * it the current directory and relisting it, or opens a file from the long-pressed path. Item 1
 * asks for confirmation before deleting through FileDeleteCallback.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.io.File;

import unnamed.ConfirmDialog;
import unnamed.FileIconLoader;

final class FileItemMenuListener implements OnClickListener {

	final FileTransferActivity activity;
	private final File file;

	FileItemMenuListener(FileTransferActivity ftActivity, File fileObj) {
		activity = ftActivity;
		file = fileObj;
	}
	
	public final void onClick(DialogInterface dialog, int menuIndex) {
		switch (menuIndex) {
			// 打开
			case 0 : {
				// 如果是文件夹，进入
				if (file.isDirectory()) {
					activity.currentDir = file;
					activity.pathStack.push(activity.fileGrid
							.getFirstVisiblePosition());
					// Pushing 0 on top of the saved position makes the new folder open at its top
					// row, while the old first visible row stays on pathStack for the way back.
					activity.pathStack.push(0);
					activity.mediaHandler.sendEmptyMessage(4101);
					activity.forceRefresh = true;
				} else {
					FileIconLoader.openFile(activity, activity.longPressedPath);
				}
				break;
			}
			// 删除
			case 1 : {
				new ConfirmDialog(activity, "文件删除", "确认是否删除文件",
						null, "删除", "取消", new FileDeleteCallback(this));
				break;
			}
		}
	}
}
