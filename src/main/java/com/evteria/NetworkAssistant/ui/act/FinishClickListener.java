/*
 * View click listener that closes the ActGPRSInfo screen by calling finish on it.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ActGPRSInfo activity;

	FinishClickListener(ActGPRSInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
