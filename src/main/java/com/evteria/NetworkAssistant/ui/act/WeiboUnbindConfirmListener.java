/*
 * Records the unbinding by storing the string "false" under the binding key and committing it. No
 * handler message or layout change follows here.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

final class WeiboUnbindConfirmListener implements DialogInterface.OnClickListener {
    final SettingSwitchListener outer;

    WeiboUnbindConfirmListener(SettingSwitchListener paramSettingSwitchListener) {
        outer = paramSettingSwitchListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        outer.setting.preferences.putString("weibo_bingding_switch", "false");
        outer.setting.preferences.commit();
    }
}
