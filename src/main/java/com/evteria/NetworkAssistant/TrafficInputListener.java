/*
 * Turns the dialog's MB text into bytes and starts NetWorkService with target "mobile_hs" and the
 * byte count in "custom1".
 */
package com.evteria.NetworkAssistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.evteria.NetworkAssistant.core.NetWorkService;

/**
 * Calibrates this cycle's used traffic to the MB entered (the traffic service's "mobile_hs").
 */
final class TrafficInputListener implements DialogInterface.OnClickListener {
	private final QCommandActivity activity;
	private final EditText input;

	TrafficInputListener(QCommandActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString();
		activity.checkNumber(text);
		try {
			// Converts MB to bytes with 1024 factors and drops any fraction of a byte: "1.5" gives
			// 1572864. Text that is not a number throws here, after checkNumber has already run.
			long used = (long) (Double.parseDouble(text) * 1024 * 1024);
			activity.startService(new Intent(activity, NetWorkService.class).putExtra("target", "mobile_hs").putExtra("custom1", used));
		} catch (NumberFormatException e) {
			// checkNumber has shown the error
		}
	}
}
