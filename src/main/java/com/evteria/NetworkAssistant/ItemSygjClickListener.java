package com.evteria.NetworkAssistant;

/**
 * The More item that opens the APN tools.
 */
final class ItemSygjClickListener extends StartScreenListener {
	ItemSygjClickListener(MoreActivity owner) {
		super(owner, FashtionActivity.class);
	}
}
