/*
 * Switch state listener for the install page that takes no action on any state change.
 */
package com.evteria.compress.act;

import com.evteria.NetworkAssistant.ui.control.item.SwitchStateListener;

final class InstallNoopListener implements SwitchStateListener {
	
	final ActCompressInstallProxy installProxy;

	InstallNoopListener(ActCompressInstallProxy compressInstallProxy) {
		installProxy = compressInstallProxy;
	}

	@Override
	public final void onStateChanged(boolean currentState) {
	}
	
}
