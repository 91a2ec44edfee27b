/*
 * Refreshes the UI after a connectivity change. It updates the floating traffic window when on
 * mobile data, broadcasts a connect-change to widgets, and posts the plan-status notification.
 * Both preference switches it reads default to true.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.Wiget.BroadcastSender;
import com.evteria.NetworkAssistant.ui.control.window.TrafficFloatWindowManager;

import unnamed.NetUtils;
import unnamed.NotificationHelper;
import unnamed.PreferenceStore;

public final class NetworkStateTask extends BaseTask
{
  public NetworkStateTask(Intent paramIntent, Context paramContext)
  {
    super(paramIntent, paramContext);
  }

  public final void run()
  {
    PreferenceStore localPreferenceStore = PreferenceStore.getInstance();
    boolean bool1 = localPreferenceStore.getBoolean("mobile_traffic_float_window", true);
    // The float window update needs both the mobile_traffic_float_window switch and a mobile
    // connection; the update message sent carries code 1.
    if ((bool1) && (NetUtils.isMobileConnected(this.context)))
    {
      TrafficFloatWindowManager localTrafficFloatWindowManager1 = TrafficFloatWindowManager.getInstance();
      localTrafficFloatWindowManager1.requestSpeedUpdate();
      localTrafficFloatWindowManager1.sendUpdateMessage(1);
    }
    BroadcastSender.sendAction(this.context, "com.evteria.NetworkAssistant.widget.connectchange");
    boolean bool2 = localPreferenceStore.getBoolean("notifaction_onoff", true);
    // The null check skips the notification when no application instance exists, since the plan
    // comes from its traffic monitor.
    if ((bool2) && (WaliApplication.getInstance() != null))
    {
      Context localContext = this.context;
      NotificationHelper.notifyPlanStatus(localContext, localPreferenceStore, WaliApplication.getInstance().getTrafficMonitor().getConsumePlan());
    }
    // Off Wi-Fi, the float window is refreshed whatever the float-window switch says.
    if (!NetUtils.isWifiConnected(this.context))
    {
      TrafficFloatWindowManager localTrafficFloatWindowManager2 = TrafficFloatWindowManager.getInstance();
      localTrafficFloatWindowManager2.sendRefresh();
    }
  }
}
