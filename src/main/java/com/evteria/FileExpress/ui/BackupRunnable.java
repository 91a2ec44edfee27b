/*
 * Uploads the activity's queued files one by one on a worker and reports through
 * sendUploadMessage: status 2 for progress text, 3 for an error, and 1 when the queue is done. For
 * each file it first checks the target path, and an existing copy is counted as done without
 * uploading. Progress lives in the activity's uploadIndex and uploadProgress, which
 * CancelUploadListener also writes.
 */
package com.evteria.FileExpress.ui;

import java.io.File;

import unnamed.DebugLog;
import unnamed.UploadResult;

final class BackupRunnable implements Runnable {

	final FileTransferActivity activity;
	
	BackupRunnable(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void run() {
		
		try {
			// The loop ends once uploadIndex reaches the array length; CancelUploadListener sets
			// it to 99999 so that no further file is started.
			while (activity.uploadIndex < activity.uploadFiles.length) {
				
				File file = activity.uploadFiles[activity.uploadIndex];
				String localPath = file.getAbsolutePath();
				String targetPath = "/apps/示例应用/" + file.getName();
				// Counter shown in every message: the second of five files gives (2/5).
				String titleTip = "(" + (activity.uploadIndex + 1) + "/" + activity.uploadFiles.length + ")";
				
				DebugLog.log("本地路径：" + localPath);
				DebugLog.log("云路径：" + targetPath);
				
				// 1.上传之前检查文件是否已存在
				FileTransferActivity.sendUploadMessage(activity, 2, titleTip + "正在备份 :\r\n" + file.getName(), 0);
				
				UploadResult result = activity.uploader.checkQuota(targetPath);
				DebugLog.log("quota error_code=" + result.errorCode);
				
				// Code 0 from the check means the file is already at the target, so it is skipped
				// and counted as backed up.
				if (result.errorCode == 0) {
					// 文件已存在
					DebugLog.log("文件存在");
					FileTransferActivity.sendUploadMessage(activity, 2, titleTip + "正在备份 : 文件已备份\r\n" + file.getName(), 0);
					
					// Both counters advance together, for skipped and uploaded files alike.
					activity.uploadProgress++;
					activity.uploadIndex++;
					continue;
				} else if (31066 == result.errorCode || 31202 == result.errorCode) {
					// Only the two codes tested above allow an upload; any other nonzero check
					// code ends the thread with an error message.
					DebugLog.log("可以上传");
					// 2.执行文件上传
					result = activity.uploader.upload(localPath, targetPath, new UploadProgressCallback(this, titleTip, file));
					DebugLog.log("upload error_code=" + result.errorCode);
					
					if (result.errorCode == 0) {
						// 文件上传完成
						DebugLog.log("上传成功");
						FileTransferActivity.sendUploadMessage(activity, 2, titleTip + "备份成功 : \r\n"
								+ file.getName(), 0);
						
						activity.uploadProgress++;
						activity.uploadIndex++;
						continue;
					} else {
						// 错误描述
						FileTransferActivity.sendUploadMessage(activity, 3, "出错了 : \r\n" + result.message, result.errorCode);
						// 结束线程
						return;
					}
				} else {
					// 错误描述
					DebugLog.log("其他错误");
					FileTransferActivity.sendUploadMessage(activity, 3, "出错了 : \r\n" + result.message, result.errorCode);
					// Returning here skips the final status 1 message, leaving uploadIndex at the
					// failed file.
					return;
				}
			}
		} catch (Exception e) {
			// An exception is reported as an error and never sends status 1.
			DebugLog.log("线程异常" + e.getMessage());
			FileTransferActivity.sendUploadMessage(activity, 3, "出错了 : \r\n" + e.getMessage(), 0);
			return;
		}
		
		// 上传结束
		FileTransferActivity.sendUploadMessage(activity, 1, "", 0);
		DebugLog.log("线程结束");
	}
}
