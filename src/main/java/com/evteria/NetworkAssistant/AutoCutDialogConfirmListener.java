/*
 * Handles the cut button of the countdown dialog that TrafficPlanListener builds when the plan is
 * exceeded and mobile_plan_limit_disconnect is on. It switches off mobile data, shows a short
 * toast and writes a log entry through LogWriter.
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.LogWriter;

final class AutoCutDialogConfirmListener  implements DialogInterface.OnClickListener {
	final WaliApplication application;
	AutoCutDialogConfirmListener(WaliApplication waliApplication) {
		this.application = waliApplication;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		new MobileDataController(this.application.getApplicationContext()).disableMobileData();
		Toast.makeText(this.application.getApplicationContext(),
				R.string.toast_cut_text, 0).show();
		LogWriter.insertLog(this.application.getApplicationContext(), "流量超限,自动断网");
	}
}
