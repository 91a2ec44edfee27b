package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;
import android.content.Intent;

import com.evteria.NetworkAssistant.receiver.GlobalReceiver;

/**
 * Confirms the notice shown when auto calibration is first switched on. With the province already
 * stored (checked false) the first calibration runs at once, through the same broadcast as the
 * calibration alarm; with checked true the province picker is open as well, and its confirmation
 * schedules the calibration.
 */
final class SyncNoticeListener implements DialogInterface.OnClickListener {
	final ActGPRSSetting setting;
	private final boolean checked;

	SyncNoticeListener(ActGPRSSetting setting, boolean checked) {
		this.setting = setting;
		this.checked = checked;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!checked) {
			Intent intent = new Intent("action_auto_asyn_alarm");
			intent.setClass(setting.getApplicationContext(), GlobalReceiver.class);
			// Today's calibration may already have run; this one is asked for by the user.
			intent.putExtra("skip_last_date", true);
			setting.sendBroadcast(intent);
		}
	}
}
