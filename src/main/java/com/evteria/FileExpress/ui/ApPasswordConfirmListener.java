/*
 * Handles the buttons of a hotspot password dialog on the room list page. The positive button
 * checks the typed password's length and tries to turn the hotspot on with it; it then either
 * reports failure or shows a progress dialog while the hotspot starts.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.NetworkAssistant.R;

final class ApPasswordConfirmListener implements DialogInterface.OnClickListener {
    final RoomListPage page;

    ApPasswordConfirmListener(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // -1 is DialogInterface.BUTTON_POSITIVE, and any other button does nothing here.
        if (-1 == paramInt) {
            String str = this.page.passwordInput.getText().toString();
            // An empty password is accepted; otherwise its length must be 8 to 63, so a
            // 7-character password shows the error and returns without touching the hotspot.
            if ((str.length() != 0) && ((str.length() < 8) || (str.length() > 63))) {
                new AlertDialog.Builder(this.page).setMessage(R.string.ft_txt_pass_error).setPositiveButton(R.string.ft_txt_confirm, null).show();
                return;
            }
            // A negative result means the hotspot could not be enabled, so Wi-Fi is switched back
            // on after the failure message.
            if (ConnectionEngine.getInstance().toggleHotspot(true, str) < 0) {
                new AlertDialog.Builder(this.page.context).setMessage(R.string.ft_enable_wifi_ap_fail).setPositiveButton(R.string.ft_txt_confirm, null).show();
                ConnectionEngine.getInstance().enableWifi(true);
                return;
            }
            TransferManager.getInstance().showProgress(R.string.ft_wifi_ap_status_enabling);
        }
    }
}
