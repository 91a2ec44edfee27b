/*
 * Sends the SMS typed into the inquiry dialog to the number given there. It then starts automatic
 * calibration when the sync manager reports state 0, and remembers the number and text for later.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evteria.zft.autosync.AutoSyncManager;

import unnamed.SmsInquiryDialog;
import unnamed.TrafficCalibrator;

final class SmsSendListener implements DialogInterface.OnClickListener {
    final ActGPRSSetting setting;
    private final SmsInquiryDialog smsForm;

    SmsSendListener(ActGPRSSetting act, SmsInquiryDialog dialog) {
        this.setting = act;
        this.smsForm = dialog;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        setting.port = this.smsForm.getNumber();
        setting.command = this.smsForm.getContent();
        // Both fields must hold non-blank text. Otherwise a toast asks for them, and the method
        // returns before sending, saving or dismissing.
        if (setting.command == null || setting.command.trim().length() <= 0
                || setting.port == null || setting.port.trim().length() <= 0) {
            Toast.makeText(setting, "请将内容填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        SmsManager manager = SmsManager.getDefault();
        Intent intent = new Intent();
        // The pending intent wraps an empty Intent with request code 0 and is passed as the sent
        // callback.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(setting, 0, intent, 0);
        manager.sendTextMessage(this.setting.port, null, this.setting.command, pendingIntent, null);
        Toast.makeText(setting, "短信已发送", Toast.LENGTH_SHORT).show();
        // Sync starts only when getState() returns 0; for any other state the SMS is still sent,
        // but no new sync begins.
        if (AutoSyncManager.getInstance().getState() == 0) {
            AutoSyncManager.getInstance().startSync(new TrafficCalibrator(setting.getApplicationContext()), null, null);
        }
        // Number and content are saved only after validation and the send call, so the stored
        // values are ones that were actually sent.
        setting.preferences.putString("port", this.smsForm.getNumber());
        setting.preferences.putString("comd.cmd", this.smsForm.getContent());
        setting.preferences.commit();
        FlurryAgent.logEvent("2g/3g_set_month_sms");
        paramDialogInterface.dismiss();
    }
}
