/*
 * Sends the traffic-inquiry SMS from SmsInquiryDialog when its send button is pressed. The number
 * and text are copied into the activity's port and command fields and checked for blanks. They are
 * then sent with SmsManager and saved under "port" and "comd.cmd", so SmsSetupCallback preloads
 * them next time. If AutoSyncManager reports state 0, a sync is started with a TrafficCalibrator.
 * The dialog's auto-send choice sets the activity's syncing flag and "auto_asyn_onoff", and
 * rescheduling happens only when it is on.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.evteria.NetworkAssistant.data.CommandEntry;
import com.evteria.zft.autosync.AutoSyncManager;

import unnamed.AutoSyncScheduler;
import unnamed.PreferenceStore;
import unnamed.SmsInquiryDialog;
import unnamed.TrafficCalibrator;

final class SmsSendClickListener implements DialogInterface.OnClickListener {
	final SmsSetupCallback smsCallback;
	private final SmsInquiryDialog dialog;
	private final CommandEntry command;

	SmsSendClickListener(SmsSetupCallback smsCallback,
			SmsInquiryDialog dialog, CommandEntry command) {
		this.smsCallback = smsCallback;
		this.dialog = dialog;
		this.command = command;
	}

	@Override
	public final void onClick(DialogInterface di, int arg1) {
		smsCallback.activity.port = dialog.getNumber();
		smsCallback.activity.command = dialog.getContent();
		// Blank or whitespace-only input shows a toast and returns before anything is sent or
		// saved, though the activity fields already hold the new text.
		if (smsCallback.activity.command == null || smsCallback.activity.command.trim().length() <= 0
				|| smsCallback.activity.port == null || smsCallback.activity.port.trim().length() <= 0) {
			Toast.makeText(smsCallback.activity, "请将内容填写完整", Toast.LENGTH_SHORT).show();
			return;
		}
		SmsManager manager = SmsManager.getDefault();
		PendingIntent intent = PendingIntent.getBroadcast(smsCallback.activity, 0, new Intent(), 0);
		// No delivery intent is passed, so only the sent-status PendingIntent is attached.
		manager.sendTextMessage(smsCallback.activity.port, null, smsCallback.activity.command, intent, null);
		Toast.makeText(smsCallback.activity, "短信已发送", 0).show();
		if (AutoSyncManager.getInstance().getState() == 0)
			AutoSyncManager.getInstance().startSync(new TrafficCalibrator(smsCallback.activity.getApplicationContext()), null, null);
		smsCallback.activity.preferences.putString("port", dialog.getNumber());
		smsCallback.activity.preferences.putString("comd.cmd", dialog.getContent());
		smsCallback.activity.preferences.commit();
		smsCallback.activity.syncing = dialog.isAutoSendEnabled();
		if (smsCallback.activity.syncing) {
			PreferenceStore.getInstance().putString("auto_asyn_onoff", "true");
			new AutoSyncScheduler(smsCallback.activity).reschedule();
		} else
			PreferenceStore.getInstance().putString("auto_asyn_onoff", "false");
		// The shared store is committed once, after whichever "auto_asyn_onoff" value was written.
		PreferenceStore.getInstance().commit();
		di.dismiss();
	}
}
