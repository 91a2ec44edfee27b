/*
 * When unbinding is cancelled, replaces any queued 2004 message on the activity's handler with a
 * single new one. The stored binding stays unchanged.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class WeiboUnbindCancelListener implements DialogInterface.OnClickListener {
    final SettingSwitchListener outer;

    WeiboUnbindCancelListener(SettingSwitchListener paramSettingSwitchListener) {
        outer = paramSettingSwitchListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        outer.setting.handler.removeMessages(2004);
        outer.setting.handler.sendEmptyMessage(2004);
    }
}
