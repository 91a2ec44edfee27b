package com.evteria.NetworkAssistant;

import android.view.View;

import com.evteria.NetworkAssistant.Sms.QSMSSender;
import com.evteria.NetworkAssistant.Sms.SmsCallback;

/**
 * Sends the carrier's traffic query SMS (CmdContent to CmdPort); its result goes to the screen's
 * handler.
 */
final class CommandButtonListener implements View.OnClickListener, SmsCallback {
	private final QCommandActivity activity;

	CommandButtonListener(QCommandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new QSMSSender(this).send(activity, activity.preferences.getString("CmdPort", "10086"),
				activity.preferences.getString("CmdContent", "CXGLL"));
	}

	@Override
	public void onResult(byte result) {
		activity.handler.sendEmptyMessage(result);
	}
}
