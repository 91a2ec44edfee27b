/*
 * Confirm callback that prepares and shows the SMS inquiry dialog for ActGPRSSetting. When a
 * province name is saved, it loads the province and carrier ids and looks up the matching
 * CommandEntry in CommandRepository. It then fills the activity's command and port and opens
 * SmsInquiryDialog, titled with the province plus operator name, with SmsSendClickListener on the
 * send button. Without a saved province name it calls showAreaDialog instead, so no lookup is
 * attempted.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.data.CommandEntry;
import com.evteria.NetworkAssistant.data.CommandRepository;

import unnamed.ConfirmCallback;
import unnamed.SmsInquiryDialog;

final class SmsSetupCallback implements ConfirmCallback {
	final ActGPRSSetting activity;

	SmsSetupCallback(ActGPRSSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm(DialogInterface dialog) {
		activity.provinceName = activity.preferences
				.getString("ProvinceName");
		if (activity.provinceName != null) {
			activity.provinceId = activity.preferences
					.getString("ProvinceId");
			activity.operatorName = activity.preferences
					.getString("CarrierName");
			activity.tariffCode = activity.preferences
					.getString("CarrierId");
			final CommandRepository repository = new CommandRepository(
					activity);
			// Both ids are parsed with Integer.valueOf, so the saved "ProvinceId" and "CarrierId"
			// must be numeric strings; a null or non-numeric value throws NumberFormatException.
			final CommandEntry command = repository.find(
					Integer.valueOf(activity.provinceId),
					Integer.valueOf(activity.tariffCode));
			// Values saved by an earlier send override the repository template and the chosen
			// carrier's service number.
			activity.command = command.template;
			activity.port = String.valueOf(command.value);
			if (activity.preferences.getString("comd.cmd") != null) {
				activity.command = activity.preferences.getString("comd.cmd");
			}
			if (activity.preferences.getString("port") != null) {
				activity.port = activity.preferences.getString("port");
			}
			final SmsInquiryDialog smsInquiryDialog = new SmsInquiryDialog(
					activity, new StringBuilder(
							String.valueOf(activity.provinceName)).append(
							activity.operatorName).toString(),
					activity.command, activity.port, true,
					activity.itemListener);
			smsInquiryDialog.setPositiveButton(R.string.dialog_send,
					new SmsSendClickListener(this, smsInquiryDialog, command));
			smsInquiryDialog.setNegativeButton(R.string.dialog_cancel, null);
			smsInquiryDialog.show();
		} else {
			ActGPRSSetting.showAreaDialog(activity);
		}
	}
}
