/*
 * Handles item clicks in the popup menu built by FileTransferMenuListener, dispatching on the
 * clicked view's id. It then dismisses the menu after any click.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.BitmapUtils;

final class InviteMenuClickListener implements View.OnClickListener {
    final FileTransferMenuListener parent;

    InviteMenuClickListener(FileTransferMenuListener paramFileTransferMenuListener) {
        this.parent = paramFileTransferMenuListener;
    }

    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                break;
            // Id 0 asks the activity's media handler to process message 4113.
            case 0:
                this.parent.activity.mediaHandler.sendEmptyMessage(4113);
                break;
            // Id 2 opens an SMS composer with no recipient, prefilled with a recommendation text
            // that includes the user name, and then logs an analytics event.
            case 2:
                Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto: "));
                localIntent.putExtra("sms_body", this.parent.activity.getString(R.string.ft_recommend_txt, new Object[]{BitmapUtils.getUserName()}));
                this.parent.activity.startActivity(localIntent);
                com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj_Invitation");
                break;
        }
        // This runs for unknown ids too, so any click closes the menu.
        this.parent.activity.workspaceHelper.dismiss();
    }
}
