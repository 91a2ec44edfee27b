package com.evteria.NetworkAssistant;

/**
 * The More item that opens the about page.
 */
final class AboutClickListener extends StartScreenListener {
	AboutClickListener(MoreActivity owner) {
		super(owner, AboutActivity.class);
	}
}
