package com.evteria.NetworkAssistant;

/**
 * The More item that opens the network switches.
 */
final class LinkClickListener extends StartScreenListener {
	LinkClickListener(MoreActivity owner) {
		super(owner, LinkActivity.class);
	}
}
