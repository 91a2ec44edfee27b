/*
 * Mirrors connectivity broadcasts onto ActNetSwitch's switch list. For the network in the
 * "networkInfo" extra, it re-enables the matching switch item and posts 1001 or 1002 to
 * refreshHandler with the item id: 1 for mobile, 2 for Wi-Fi. Messages are queued in order, so
 * when one broadcast posts two messages for the same item, the later one is handled last.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.evteria.NetworkAssistant.MobileDataController;

final class NetworkStateReceiver extends BroadcastReceiver
{
    final ActNetSwitch activity;

    NetworkStateReceiver(ActNetSwitch activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        NetworkInfo networkInfo;
        Bundle bundle = intent.getExtras();
        // A broadcast without extras, or without a NetworkInfo, changes nothing.
        if(bundle != null)
        {
            networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
            if(networkInfo != null)
            {
                // Type 0 is ConnectivityManager.TYPE_MOBILE, so item 1 is re-enabled whatever the
                // connection state.
                if(networkInfo.getType() == 0)
                {
                    this.activity.switchLayout.enableItem(1, true);
                    if(networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED || networkInfo.getState() == android.net.NetworkInfo.State.CONNECTING)
                        activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1001, Integer.valueOf(1)));
                    else
                        activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1002, Integer.valueOf(1)));
                    // This second message follows the mobile data setting rather than the
                    // connection state and is queued after the first; for example, disconnected
                    // but enabled posts 1002 then 1001.
                    if(MobileDataController.isMobileDataEnabled(activity))
                        activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1001, Integer.valueOf(1)));
                    else
                        activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1002, Integer.valueOf(1)));
                }
                // Type 1 is TYPE_WIFI; while Wi-Fi connects, item 1 also gets 1001 if mobile data
                // is still connected, otherwise only item 2 is updated.
                if(networkInfo.getType() == 1)
                {
                    this.activity.switchLayout.enableItem(2, true);
                    if(networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED || networkInfo.getState() == android.net.NetworkInfo.State.CONNECTING)
                    {
                        this.activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1001, Integer.valueOf(2)));
                        if(activity.netManager.isMobileDataConnected())
                            activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1001, Integer.valueOf(1)));
                    } else
                    {
                        this.activity.refreshHandler.sendMessage(this.activity.refreshHandler.obtainMessage(1002, Integer.valueOf(2)));
                    }
                }
            }
        }
    }
}
