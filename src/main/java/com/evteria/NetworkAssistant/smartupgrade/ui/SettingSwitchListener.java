/*
 * Registered through setSwitchListener on ActUpgradeSetting's layout. It receives the group id,
 * the SwitchView that changed and its new on/off state, and keeps a reference to that activity.
 */
package com.evteria.NetworkAssistant.smartupgrade.ui;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

final class SettingSwitchListener implements SwitchChangeListener {
	
	final ActUpgradeSetting activity;

	SettingSwitchListener(ActUpgradeSetting activity) {
		this.activity = activity;
	}

	@Override
	public final void onSwitchChanged(int groupId, SwitchView switchView, boolean isSwitchOn) {
	}
}
