package com.evteria.NetworkAssistant;

/**
 * Closes the dialog; see AlertOkListener.
 */
final class PackageDayCancelListener extends AlertOkListener {
	PackageDayCancelListener(PackageDayActivity owner) {
		super(owner);
	}
}
