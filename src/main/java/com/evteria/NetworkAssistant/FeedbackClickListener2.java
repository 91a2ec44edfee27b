package com.evteria.NetworkAssistant;

/**
 * The More item that opens the feedback form.
 */
final class FeedbackClickListener2 extends StartScreenListener {
	FeedbackClickListener2(MoreActivity owner) {
		super(owner, FeedBackActivity.class);
	}
}
