/*
 * Handles the cut button of the plain plan-exceeded dialog from TrafficPlanListener. It switches
 * off mobile data, logs the cut-off through LogWriter and shows a short toast. It differs from the
 * countdown version only in step order and toast text.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.LogWriter;

final class AutoCutNetConfirmListener implements DialogInterface.OnClickListener {

	final WaliApplication application;
	AutoCutNetConfirmListener(WaliApplication waliApplication) {
		this.application = waliApplication;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		new MobileDataController(this.application.getApplicationContext()).disableMobileData();
		LogWriter.insertLog(this.application.getApplicationContext(), "流量超限,自动断网");
		Toast.makeText(this.application.getApplicationContext(),
				R.string.toast_autocut_text, 0).show();
	}
}
