/*
 * Handles a pick in the billing-day list. It strips the day suffix, shows the number on the tapped
 * item and passes it to the traffic monitor. It then saves the value, logs the change, closes the
 * list and opens the balance sync dialog.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.view.View;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

final class BillingDayListener implements DialogInterface.OnClickListener {
    final SettingItemClickListener outer;
    private final View view;
    private final String[] days;

    BillingDayListener(SettingItemClickListener paramSettingItemClickListener,
            View paramView, String[] paramArrayOfString) {
        outer = paramSettingItemClickListener;
        view = paramView;
        days = paramArrayOfString;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SimpleListItem simpleItem = (SimpleListItem) view;
        // Entries carry a trailing 日, so "15日" becomes "15". Integer.valueOf then needs a purely
        // numeric remainder, or it throws NumberFormatException.
        String s = days[paramInt].replace("日", "");
        simpleItem.setValue(s);
        WaliApplication.getInstance().getTrafficMonitor()
                .setBalanceDay(Integer.valueOf(s).intValue());
        outer.setting.preferences.putString("blance_day", s);
        outer.setting.preferences.commit();

        ActGPRSSetting.writeLog(outer.setting, "您修改了月结算日:每月" + s + "号");
        paramDialogInterface.dismiss();
        // The sync prompt opens only after the new day is committed and the list is dismissed.
        ActGPRSSetting.showBalanceSyncDialog(outer.setting);
    }

}
