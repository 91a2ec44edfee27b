/*
 * Receives upgrade-selection indices from LayoutMain, because ActUpgradeMain registers it with
 * setUpgradeCallback. It holds that activity.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

final class MainLayoutListener implements WelcomeSelectListener {
	
	final ActUpgradeMain activity;

	MainLayoutListener(ActUpgradeMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int index) {
		
	}
}
