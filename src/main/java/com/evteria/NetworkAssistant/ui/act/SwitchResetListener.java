/*
 * Deselects the switch view it was built with when the dialog button is clicked, so the switch is
 * left off.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;

 final class SwitchResetListener implements DialogInterface.OnClickListener {
 final ActGPRSSetting setting;
 private final SwitchView switchView;

 SwitchResetListener(ActGPRSSetting act, SwitchView view) {
     this.setting = act;
     this.switchView = view;
 }

 @Override
 public void onClick(DialogInterface paramDialogInterface, int paramInt) {
     switchView.setSelected(false);
 }
}
