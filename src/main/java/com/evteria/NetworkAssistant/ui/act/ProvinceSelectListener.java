/*
 * Confirms the province and carrier picked while turning on auto-calibration. It copies the picked
 * entries into the activity and turns automatic sync on with frequency "1" and start time "21:00".
 * It saves everything in one commit, shows row 5, reschedules sync and logs the change. Unlike
 * CarrierSelectListener, it opens no SMS dialog afterwards.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.view.View;

import unnamed.AutoSyncScheduler;
import unnamed.SpinnerPickerDialog;

final class ProvinceSelectListener implements DialogInterface.OnClickListener {
    final ActGPRSSetting setting;
    private final SpinnerPickerDialog wheelPicker;

    ProvinceSelectListener(ActGPRSSetting act, SpinnerPickerDialog dialog) {
        this.setting = act;
        this.wheelPicker = dialog;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        int provinceIndex = wheelPicker.getSpinnerPosition(1);
        int carrierIndex = wheelPicker.getSpinnerPosition(2);
        this.setting.provinceName = setting.provinceCodes[provinceIndex];
        this.setting.provinceId = setting.provinceNames[provinceIndex];
        this.setting.operatorName = setting.operatorNames[carrierIndex];
        this.setting.tariffCode = setting.operatorValues[carrierIndex];
        
        // These defaults overwrite any stored frequency and start time. The switch handler, by
        // contrast, writes them only when no on/off value exists yet.
        setting.preferences.putString("auto_asyn_frequency", "1");
        setting.preferences.putString("auto_asyn_begin_time", "21:00");
        setting.preferences.putString("auto_asyn_onoff", "true");
        
        this.setting.preferences.putString("ProvinceName", this.setting.provinceName);
        this.setting.preferences.putString("ProvinceId", this.setting.provinceId);
        this.setting.preferences.putString("CarrierName", this.setting.operatorName);
        this.setting.preferences.putString("CarrierId", this.setting.tariffCode);
        this.setting.preferences.putString("provincePostion", new StringBuilder(String.valueOf(provinceIndex)).toString());
        this.setting.preferences.putString("simPostion", new StringBuilder(String.valueOf(carrierIndex)).toString());
        this.setting.preferences.commit();
        
        // show the auto sync begin time item
        setting.layout.updateItemVisibility(5, View.VISIBLE);
        
        // Rescheduling follows the commit, so the new on state and times are already stored when
        // it runs.
        AutoSyncScheduler s = new AutoSyncScheduler(setting);
        s.reschedule();
        ActGPRSSetting.writeLog(setting, "您打开了自动校准功能");
        paramDialogInterface.dismiss();
    }
}
