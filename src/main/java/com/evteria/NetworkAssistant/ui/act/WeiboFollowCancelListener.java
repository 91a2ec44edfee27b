/*
 * Handles the later button of the follow prompt from the item listener; its click does nothing, so
 * no follow is attempted.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class WeiboFollowCancelListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener outer;

    WeiboFollowCancelListener(SettingItemClickListener paramSettingItemClickListener) {
        outer = paramSettingItemClickListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

    }
}
