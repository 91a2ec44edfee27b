/*
 * Follows the account when the user accepts the follow prompt. A cancellable progress dialog shows
 * while the follow runs, and a toast reports failure if WeiboHelper throws ShareError.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.WeiboSession;
import unnamed.ShareError;
import unnamed.WeiboHelper;

final class WeiboFollowListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener outer;

    WeiboFollowListener(SettingItemClickListener paramSettingItemClickListener) {
        outer = paramSettingItemClickListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            WeiboHelper.followScreenName(outer.setting, WeiboSession.getInstance(), outer.setting);
            // loading and the progress dialog are set only after followScreenName returns, so a
            // ShareError leaves both untouched.
            outer.setting.loading = true;
            outer.setting.progressDialog = ProgressDialog.show(outer.setting, null, "正在关注....", true);
            outer.setting.progressDialog.setCancelable(true);
        } catch (ShareError e) {
            e.printStackTrace();
            Toast.makeText(outer.setting, "关注失败", Toast.LENGTH_SHORT).show();
        }
    }
}
