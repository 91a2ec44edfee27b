package com.evteria.NetworkAssistant;

/**
 * Writes an e-mail to the feedback address.
 */
final class FeedbackClickListener extends WebLinkClickListener {
	FeedbackClickListener(AboutActivity owner) {
		super(owner, "mailto:feedback@mail.example");
	}
}
