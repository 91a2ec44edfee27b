/*
 * Turns each byte-progress report from the uploader into a status 2 message for the activity of
 * its BackupRunnable. The text combines the file counter, the sent and total sizes formatted by
 * FileSizeFormatter, and the file name on a second line.
 */
package com.evteria.FileExpress.ui;

import java.io.File;

import unnamed.FileSizeFormatter;
import unnamed.DebugLog;
import unnamed.TransferCallback;

final class UploadProgressCallback extends TransferCallback {

	private final String tip;
	private final File file;
	final BackupRunnable onUploadRunnable;

	UploadProgressCallback(BackupRunnable backupRunnable, String totalTip, File fileObj) {
		onUploadRunnable = backupRunnable;
		tip = totalTip;
		file = fileObj;
	}
	
	@Override
	public final void onProgress(long byteSent, long totalLength) {
		DebugLog.log("bs=" + byteSent + " tl=" + totalLength);
		FileTransferActivity.sendUploadMessage(onUploadRunnable.activity, 2, tip + "正在备份 : " 
				+ FileSizeFormatter.formatSize(byteSent) + "/" + FileSizeFormatter.formatSize(totalLength)
				+ "\r\n" + file.getName(), 0);
	}
}
