/*
 * On click, logs a Flurry analytics event and starts an authorization with the basic and netdisk
 * scopes. It does this through a new BaiduAuthHelper stored in the activity's uploadTask, and
 * BaiduLoginCallback receives the result.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import unnamed.BaiduAuthHelper;

final class BaiduAuthClickListener implements android.view.View.OnClickListener {
    final FileTransferActivity activity;

    BaiduAuthClickListener(FileTransferActivity fileTransferActivity) {
        this.activity = fileTransferActivity;
    }

    @Override
    public final void onClick(View v) {
        com.flurry.android.FlurryAgent.logEvent("Fast_receive_baidu");
        // Each click builds a new helper, replacing any earlier one held in uploadTask.
        activity.uploadTask = new BaiduAuthHelper("YOUR_BAIDU_API_KEY");

        try {
            activity.uploadTask.startAuth(this.activity, new String[] {
                    "basic", "netdisk"
            }, new BaiduLoginCallback(this));
        } catch (Exception e) {
            // A failure to start is only printed, so the click then has no other effect.
            e.printStackTrace();
        }
    }

}
