/*
 * Turns a tap on an ActNetSwitch switch into a request to change mobile data through netManager or
 * Wi-Fi through WifiManager. Most requests disable the tapped switch; NetworkStateReceiver calls
 * enableItem for that item when a connectivity broadcast arrives. The first tap on either switch
 * also shows a popup and posts 1000 to refreshHandler five seconds later.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.net.wifi.WifiManager;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import com.evteria.NetworkAssistant.MobileDataController;
import unnamed.PreferenceStore;
import unnamed.RequestConfig;

final class WifiSwitchListener implements SwitchChangeListener
{
    final ActNetSwitch activity;

    WifiSwitchListener(ActNetSwitch activity)
    {
        this.activity = activity;
    }

    // switchId 1 is the mobile data switch, 2 the Wi-Fi switch
    @Override
    public final void onSwitchChanged(int switchId, SwitchListItem.SwitchView switchView, boolean switchFlag)
    {
        WifiManager wifiManager;
        RequestConfig prefs;

        prefs = PreferenceStore.getInstance();
        wifiManager = (WifiManager)this.activity.getSystemService("wifi");
        switch(switchId)
        {
            case 1:
                this.activity.needsRefresh = true;
                // isFirstClickSwitch is shared by both switches, so only the very first tap on
                // either one shows a popup.
                if(prefs.getString("isFirstClickSwitch") == null)
                {
                    prefs.putString("isFirstClickSwitch", "false");
                    this.activity.switchLayout.showPopup(1);
                    this.activity.refreshHandler.sendEmptyMessageDelayed(1000, 5000L);
                }
                // With Wi-Fi on, turning mobile data off posts 1002 for item 1 at once and leaves
                // the switch enabled; every other case waits with the switch disabled.
                if(wifiManager.isWifiEnabled())
                {
                    if(MobileDataController.isMobileDataEnabled(activity))
                    {
                        activity.netManager.disableMobileData();
                        this.activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1002, Integer.valueOf(1)));
                    } else
                    {
                        activity.netManager.enableMobileData();
                        switchView.setEnabled(false);
                    }
                } else
                {
                    if(MobileDataController.isMobileDataEnabled(activity))
                    {
                        activity.netManager.disableMobileData();
                        switchView.setEnabled(false);
                    } else
                    {
                        activity.netManager.enableMobileData();
                        switchView.setEnabled(false);
                    }         
                }
                break;
            case 2:
                this.activity.isReceiverActive = true;
                if(prefs.getString("isFirstClickSwitch") == null)
                {
                    prefs.putString("isFirstClickSwitch", "false");
                    this.activity.switchLayout.showPopup(2);
                    this.activity.refreshHandler.sendEmptyMessageDelayed(1000, 5000L);
                }
                // The request flips the current Wi-Fi state; NetworkStateReceiver re-enables item
                // 2 on a Wi-Fi broadcast.
                wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
                switchView.setEnabled(false);
        }
    }
}
