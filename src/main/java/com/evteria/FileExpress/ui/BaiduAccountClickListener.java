/*
 * Shows the stored Baidu username in a dialog when its view is clicked. The dialog has a
 * logout-labelled button and a close-labelled button.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.view.View;

import com.evteria.NetworkAssistant.R;

final class BaiduAccountClickListener implements View.OnClickListener {
    final FileTransferActivity activity;

    BaiduAccountClickListener(FileTransferActivity fileTranActivity) {
		this.activity = fileTranActivity;
	}

	@Override
	public final void onClick(View v) {
        com.flurry.android.FlurryAgent.logEvent("Fast_receive_zh");
        String str = "您的百度帐号：" + FileTransferActivity.baiduUsername;

        // setCancelable(false) stops the back key from closing the dialog, so the user must press
        // one of the two buttons. Each button's handler receives this listener, which gives it
        // access to activity.
        new AlertDialog.Builder(this.activity)
                .setTitle("百度帐号")
                .setMessage(str)
                .setCancelable(false)
                .setNegativeButton(R.string.ft_txt_menu_logout,
                		new ExitClickListener(this))
                .setPositiveButton(R.string.ft_txt_menu_close,
                		new CloseClickListener(this)).show();
    }
}
