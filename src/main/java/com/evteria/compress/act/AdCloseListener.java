/*
 * Closes the ad activity by calling finish on the held ActCompressAD whenever the ad layout
 * reports its trigger.
 */
package com.evteria.compress.act;

import com.evteria.NetworkAssistant.ui.layout.NetAdCallback;

final class AdCloseListener implements NetAdCallback {
	
	final ActCompressAD activity;

	AdCloseListener(ActCompressAD compressAD) {
		activity = compressAD;
	}

	@Override
	public final void onTrigger() {
		activity.finish();
	}
	
}
