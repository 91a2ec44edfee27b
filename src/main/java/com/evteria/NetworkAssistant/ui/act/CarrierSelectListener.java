package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import unnamed.SpinnerPickerDialog;

 /**
  * Confirms the province/carrier picker without touching auto calibration: it stores the picks and
  * rebuilds the settings view.
  */
 final class CarrierSelectListener implements DialogInterface.OnClickListener {
    final ActGPRSSetting setting;
    private final SpinnerPickerDialog wheelPicker;

    CarrierSelectListener(ActGPRSSetting act, SpinnerPickerDialog dialog) {
        this.setting = act;
        this.wheelPicker = dialog;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Same column layout as ProvinceSelectListener: column 1 indexes the province arrays,
        // column 2 the carrier arrays.
        int provinceIndex = wheelPicker.getSelectedIndex(1);
        int carrierIndex = wheelPicker.getSelectedIndex(2);
        this.setting.unusedTextJ = this.setting.provinceCodes[provinceIndex];
        this.setting.planKey = this.setting.provinceNames[provinceIndex];
        this.setting.unusedTextL = this.setting.operatorNames[carrierIndex];
        this.setting.tariffCode = this.setting.operatorValues[carrierIndex];
        setting.preferences.putString("provincePostion",
                new StringBuilder(String.valueOf(provinceIndex)).toString());
        setting.preferences.putString("simPostion",
                new StringBuilder(String.valueOf(carrierIndex)).toString());
        setting.preferences.putString("ProvinceName", this.setting.unusedTextJ);
        setting.preferences.putString("ProvinceId", this.setting.planKey);
        setting.preferences.putString("CarrierName", this.setting.unusedTextL);
        setting.preferences.putString("CarrierId", this.setting.tariffCode);
        // Uses save() rather than commit(); initView() runs last, after the values are saved and
        // the dialog is dismissed.
        setting.preferences.commit();
        paramDialogInterface.dismiss();
        setting.initView();
    }
}
