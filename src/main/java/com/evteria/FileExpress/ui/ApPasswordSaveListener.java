package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

/**
 * Positive: applies the typed password to the selected access point and connects. Any other button
 * clears the page's selected access point.
 */
final class ApPasswordSaveListener implements DialogInterface.OnClickListener {
    final RoomListPage page;

    ApPasswordSaveListener(RoomListPage paramRoomListPage) {
        this.page = paramRoomListPage;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (-1 == paramInt) {
            String str = this.page.passwordInput.getText().toString();
            // Security types other than PSK and WEP connect without a password being set.
            if (this.page.selectedAccessPoint.securityType.equalsIgnoreCase("PSK")) {
                this.page.selectedAccessPoint.setPskPassword(str);
            } else if (this.page.selectedAccessPoint.securityType.equalsIgnoreCase("WEP")) {
                // The WEP key goes into key slot 0.
                this.page.selectedAccessPoint.setWepKey(str, 0);
            }
            this.page.wifiConnection.connect(this.page.selectedAccessPoint);
        } else {
            this.page.selectedAccessPoint = null;
        }
        // The dialog is dismissed on every path.
        paramDialogInterface.dismiss();
    }
}
