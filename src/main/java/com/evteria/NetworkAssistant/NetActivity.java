package com.evteria.NetworkAssistant;

/**
 * Names of the extras the older screens pass to one another.
 */
final class NetActivity {
	/** Set when a screen is opened from a tab rather than by the user's back navigation. */
	static final String START_NOTIFY = "start_notify";

	private NetActivity() {
	}
}
