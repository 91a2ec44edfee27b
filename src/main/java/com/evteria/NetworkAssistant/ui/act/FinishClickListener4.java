/*
 * Holds the result screen it was built for and finishes that activity on any click of its view.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

/** Closes ActSpeedTestResult. */
final class FinishClickListener4 implements View.OnClickListener {
	final ActSpeedTestResult activity;

	FinishClickListener4(ActSpeedTestResult activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
