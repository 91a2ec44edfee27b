/*
 * Chains one dialog into another: the button closes the current dialog and passes the settings
 * layout's second item to the calibration flow.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

/**
 * Dismisses the dialog, then reopens the used-traffic calibration for the list item at position 1.
 */
final class ReopenItemListener implements DialogInterface.OnClickListener {
    final ActGPRSSetting setting;

    ReopenItemListener(ActGPRSSetting paramActGPRSSetting) {
        setting = paramActGPRSSetting;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        // Index 1 must hold a SimpleListItem, or this cast throws ClassCastException.
        SimpleListItem simpleItem = (SimpleListItem) setting.layout.getItems().get(
                1);
        ActGPRSSetting.showCalibrateDialog(setting, simpleItem);
    }

}
