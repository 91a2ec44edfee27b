/*
 * Reads the feedback text and contact on the UI thread and disables the button. It then sends a
 * FeedbackRequest through MessageSender on a new thread. Back on the UI thread, it enables the
 * button again and shows a success or failure toast.
 */
package com.evteria.NetworkAssistant;

import android.view.View;
import android.widget.Toast;

import unnamed.CardKind;
import unnamed.CosServer;
import unnamed.FeedbackRequest;
import unnamed.MessageSender;
import unnamed.PreferenceStore;
import unnamed.ResultResponse;

/**
 * Sends the feedback form (text with the device details, and the contact) to the feedback
 * server on a worker thread, then tells whether it arrived.
 */
final class SendClickListener implements View.OnClickListener {
	private final FeedBackActivity activity;

	SendClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String content = activity.deviceInfoEdit.getText().toString();
		final String contact = activity.contactEdit.getText().toString();
		// The button stays disabled until the worker posts back, so repeated taps do not start
		// parallel sends.
		v.setEnabled(false);
		final View button = v;
		new Thread() {
			@Override
			public void run() {
				ResultResponse response = new MessageSender(activity, null, new CosServer()).send(
						new FeedbackRequest(activity, PreferenceStore.getInstance(), CardKind.BaseType, content, contact),
						ResultResponse.class);
				// A null response or any nonzero return code counts as a failed send.
				final boolean sent = response != null && response.getReturnCode() == 0;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						button.setEnabled(true);
						Toast.makeText(activity, sent ? R.string.feedbackmessage : R.string.feedbackmessage_fail, Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}
}
