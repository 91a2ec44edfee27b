/*
 * Handles the result of a Baidu PCS login started from BaiduAuthClickListener. On success it fills
 * the static token, username and expiry fields on FileTransferActivity, which
 * BaiduAccountClickListener also reads. It then saves them to the activity's preferences,
 * refreshes the title bar and shows a tip and a toast. A cancel only logs an analytics event, and
 * an error also shows a dialog.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.os.Bundle;

import unnamed.AuthListener;
import unnamed.DebugLog;
import unnamed.UserInfo;

final class BaiduLoginCallback implements AuthListener {
    final BaiduAuthClickListener owner;

    BaiduLoginCallback(BaiduAuthClickListener loginButtonOnClickListener) {
    	this.owner = loginButtonOnClickListener;
    }

    @Override
    public final void onCancel() {
        DebugLog.log("登录取消");
        com.flurry.android.FlurryAgent.logEvent("Fast_receive_baidu_no");
    }

    @Override
    public final void onComplete(Bundle values) {
        UserInfo info = null;
        // All three fields are cleared first, so a null bundle leaves the static state logged out
        // instead of keeping a previous session.
        FileTransferActivity.accessToken = null;
        FileTransferActivity.baiduUsername = null;
        FileTransferActivity.expireTime = -1L;
        if (values == null) {
            TransferManager.getInstance().showToast("返回空值.");
            return;
        }

        FileTransferActivity.accessToken = values.getString("access_token");
        // A missing token becomes an empty string, so neither the saved preference nor later
        // readers see null.
        if (FileTransferActivity.accessToken == null) {
            FileTransferActivity.accessToken = "";
        }
        try {
            // A failure here is only logged and login still completes: info stays null, so the
            // username falls back to an empty string.
            info = this.owner.activity.uploadTask.getUserInfo();
        } catch (Exception e) {
            DebugLog.log("excep!!!");
        }

        if (info != null) {
            FileTransferActivity.baiduUsername = info.getUserName();
        }

        if (FileTransferActivity.baiduUsername == null) {
            FileTransferActivity.baiduUsername = "";
        }

        FileTransferActivity.expireTime = this.owner.activity
                .uploadTask.getExpiresIn();

        this.owner.activity.preferences.setString("access_token",
        		FileTransferActivity.accessToken);
        this.owner.activity.preferences.setString("baidu_username",
        		FileTransferActivity.baiduUsername);
        // The expiry is saved as a decimal string because the store holds strings only.
        this.owner.activity.preferences.setString("expire_expires", "" + FileTransferActivity.expireTime);
        this.owner.activity.preferences.flush();

        this.owner.activity.updateTitleBar();

        FileTransferActivity.showPcsLoginTip(this.owner.activity);
        TransferManager.getInstance().showToast("登录成功");
        com.flurry.android.FlurryAgent.logEvent("Fast_receive_baidu_ok");
    }

    @Override
    public final void onError(String message) {
        com.flurry.android.FlurryAgent.logEvent("Fast_receive_baidu_fail");
        new AlertDialog.Builder(this.owner.activity).setMessage(
                "出错啦," + message).setTitle(
                "百度PCS登录").setPositiveButton("确认",
                null).show();
    }
}
