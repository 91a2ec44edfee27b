/*
 * Handles the hotspot-creation dialog on SelectOrCreateWifiPage. The positive button validates the
 * password, tries to enable the hotspot, and then queues message 4130 on the page handler 30
 * seconds later, whether enabling failed or started. The negative button only logs an analytics
 * event.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.NetworkAssistant.R;

final class CreateWifiDialogListener implements DialogInterface.OnClickListener {
    final SelectOrCreateWifiPage page;

    CreateWifiDialogListener(SelectOrCreateWifiPage paramSelectOrCreateWifiPage) {
        this.page = paramSelectOrCreateWifiPage;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String str;
        if (-1 == paramInt) {
            str = this.page.passwordInput.getText().toString();
            // Empty is allowed, otherwise the length must be 8 to 63; an invalid password returns
            // here, before any state check is scheduled.
            if ((str.length() != 0) && ((str.length() < 8) || (str.length() > 63))) {
                new AlertDialog.Builder(this.page).setMessage(R.string.ft_txt_pass_error).setPositiveButton(R.string.ft_txt_confirm, null).show();
                return;
            }
            if (ConnectionEngine.getInstance().toggleHotspot(true, str) < 0) {
                new AlertDialog.Builder(this.page).setMessage(R.string.ft_enable_wifi_ap_fail).setPositiveButton(R.string.ft_txt_confirm, null).show();
            } else {
                TransferManager.getInstance().showProgress(R.string.ft_wifi_ap_status_enabling);
            }
            // Schedule a later check of the hotspot state
            if (this.page.handler.hasMessages(4130))
                this.page.handler.removeMessages(4130);
            // Removing a pending 4130 first keeps a single check queued, so confirming twice
            // restarts the 30 second wait instead of stacking two checks.
            this.page.handler.sendEmptyMessageDelayed(4130, 30000L);
        } else if (-2 == paramInt) {
            com.flurry.android.FlurryAgent.logEvent("Fast_start_bluid_quxiao");
        }
    }
}
