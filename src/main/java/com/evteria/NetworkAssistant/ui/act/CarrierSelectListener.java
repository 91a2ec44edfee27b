/*
 * Reads the province and carrier positions from the picker's spinners 1 and 2 and copies the
 * matching entries of the activity's four lookup arrays into its fields. It then persists both the
 * positions and the values. Other readers must use these same key spellings, typos included, to
 * find the saved choice.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import unnamed.SpinnerPickerDialog;

 final class CarrierSelectListener implements DialogInterface.OnClickListener {
    final ActGPRSSetting setting;
    private final SpinnerPickerDialog wheelPicker;

    CarrierSelectListener(ActGPRSSetting act, SpinnerPickerDialog dialog) {
        this.setting = act;
        this.wheelPicker = dialog;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The indices are used unchecked, so each lookup array must be at least as long as the
        // spinner it backs.
        int provinceIndex = wheelPicker.getSpinnerPosition(1);
        int carrierIndex = wheelPicker.getSpinnerPosition(2);
        this.setting.provinceName = this.setting.provinceCodes[provinceIndex];
        this.setting.provinceId = this.setting.provinceNames[provinceIndex];
        this.setting.operatorName = this.setting.operatorNames[carrierIndex];
        this.setting.tariffCode = this.setting.operatorValues[carrierIndex];
        // Positions are stored as decimal strings, so position 3 is saved as "3".
        setting.preferences.putString("provincePostion",
                new StringBuilder(String.valueOf(provinceIndex)).toString());
        setting.preferences.putString("simPostion",
                new StringBuilder(String.valueOf(carrierIndex)).toString());
        setting.preferences.putString("ProvinceName", this.setting.provinceName);
        setting.preferences.putString("ProvinceId", this.setting.provinceId);
        setting.preferences.putString("CarrierName", this.setting.operatorName);
        setting.preferences.putString("CarrierId", this.setting.tariffCode);
        // The SMS query dialog for the chosen province and carrier opens last, after the values are
        // saved and the dialog is dismissed.
        setting.preferences.commit();
        paramDialogInterface.dismiss();
        ActGPRSSetting.showSmsQueryDialog(setting);
    }
}
