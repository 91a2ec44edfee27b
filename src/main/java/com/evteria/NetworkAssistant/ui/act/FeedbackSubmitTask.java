/*
 * Sends the user's feedback to the server and reports the outcome to the activity's handler. The
 * text sent is the content input plus a remark tag chosen from two stored flags, together with the
 * contact value. Return code 0 posts 1000; code 1, any other code or a null response posts 1001.
 */
package com.evteria.NetworkAssistant.ui.act;

import unnamed.CardKind;
import unnamed.CosServer;
import unnamed.FeedbackRequest;
import unnamed.MessageSender;
import unnamed.PreferenceStore;
import unnamed.ResultResponse;

final class FeedbackSubmitTask implements Runnable {
	final FeedBackSubmitListener sender;

	FeedbackSubmitTask(FeedBackSubmitListener listener) {
		this.sender = listener;
	}

	@Override
	public final void run() {
		PreferenceStore prefs = PreferenceStore.getInstance();
		// The tag is H when compressSuccess and isAdvance are both true, N when only
		// compressSuccess is true, and U otherwise.
		String remark = PreferenceStore.getInstance().getBoolean("compressSuccess", false)
				? PreferenceStore.getInstance().getBoolean("isAdvance", false) ? "备注：H" : "备注：N"
				: "备注：U";
		ResultResponse localResultResponse = (ResultResponse)new MessageSender(this.sender.activity, null, 
				new CosServer()).send
				(new FeedbackRequest(this.sender.activity, prefs, CardKind.BaseType, 
						this.sender.activity.contentInput.getText().toString() + " ||" + remark, this.sender.activity.contact), ResultResponse.class);
		boolean sendmsg = false;
		if (localResultResponse != null) {

			if (localResultResponse.getReturnCode() == 1)
				sendmsg = false;
			else if (localResultResponse.getReturnCode() == 0)
				sendmsg = true;
		} else {
			sendmsg = false;
		}// sendEmptyMessage() Sends a Message containing only the what value.
		if (sendmsg) {
			this.sender.activity.handler.sendEmptyMessage(1000);
			return;
		}
		this.sender.activity.handler.sendEmptyMessage(1001);
	}
}
