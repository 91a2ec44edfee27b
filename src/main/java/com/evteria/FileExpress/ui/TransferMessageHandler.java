/*
 * Turns upload messages into feedback in FileTransferActivity. What 1 ends the upload with a count
 * toast, what 2 replaces the progress dialog text, and what 3 closes the dialog and reports an
 * error. Any other code is ignored.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import unnamed.DebugLog;

final class TransferMessageHandler extends Handler {

    final FileTransferActivity activity;

    TransferMessageHandler(final FileTransferActivity ui) {
        this.activity = ui;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                activity.dismissUploadDialog();
                // uploadProgress supplies the count; for example, 5 gives 5个文件已备份.
                final String text = activity.uploadProgress + "个文件已备份";
                TransferManager.getInstance().showToast(text);
                break;
            }

            case 2: {
                final String message = (String) msg.obj;
                // The progress dialog may not exist yet, so the text is applied only when it does.
                if (activity.progressDialog != null) {
                    activity.progressDialog.setMessage(message);
                }
                break;
            }

            case 3: {
                DebugLog.print("SHOW_ERROR mUploadIndex=" + activity.uploadIndex);
                activity.dismissUploadDialog();

                // An uploadIndex of 99999 turns the error into the same completion toast that what
                // 1 shows, and no dialog appears.
                if (activity.uploadIndex == 99999) {
                    final String text = activity.uploadProgress + "个文件已备份";
                    TransferManager.getInstance().showToast(text);
                    break;
                }

                // 显示具体的错误信息
                String text = "出错啦：";
                // arg1 selects the error text; an unlisted code such as 404 yields 出错啦：未知错误:404.
                // Codes 110 and 111 also log out through FileTransferActivity.logoutPcs before the
                // dialog appears.
                switch (msg.arg1) {
                    case 110:
                    case 111:
                        text += "授权已过期，请重新登录!";
                        // 重新登录
                        FileTransferActivity.logoutPcs(activity);
                        break;
                    case -1:
                    case 31021:
                        text += "网络错误!";
                        break;
                    case 31022:
                        text += "暂时无法访问服务器!";
                        break;
                    default:
                        text += "未知错误:" + msg.arg1;
                        break;
                }

                // The OK button only dismisses the dialog.
                new AlertDialog.Builder(activity).setMessage(text)
                        .setPositiveButton(android.R.string.ok, new DismissClickListener(this)).show();
                break;
            }
            default:
                // Do nothing
        }
    }
}
