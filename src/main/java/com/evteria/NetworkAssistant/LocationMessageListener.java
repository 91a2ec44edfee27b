package com.evteria.NetworkAssistant;

/**
 * Closes the message dialog of the location screen; see AlertOkListener.
 */
final class LocationMessageListener extends AlertOkListener {
	final String message;

	LocationMessageListener(QLocationActivity owner, String message) {
		super(owner);
		this.message = message;
	}
}
