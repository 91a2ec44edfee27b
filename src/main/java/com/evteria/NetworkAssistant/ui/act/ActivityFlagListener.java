/*
 * Copies a switch's new state into the settings activity's syncing field; each change overwrites
 * it, so the latest toggle wins.
 */
package com.evteria.NetworkAssistant.ui.act;

import com.evteria.NetworkAssistant.ui.control.item.SwitchStateListener;

final class ActivityFlagListener implements SwitchStateListener {

    final ActGPRSSetting setting;

    ActivityFlagListener(ActGPRSSetting paramActGPRSSetting) {
        setting = paramActGPRSSetting;
    }

    public void onStateChanged(boolean paramBoolean) {
        setting.syncing = paramBoolean;
    }
}
