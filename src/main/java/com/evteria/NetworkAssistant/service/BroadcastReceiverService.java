/*
 * Turns each broadcast forwarded by GlobalReceiver into one or more BaseTask objects and posts
 * them to NamedWorkers, using a worker name per kind of event. It then stops itself. The tasks do
 * the work; onStart only dispatches on the action string. One action, connectivity change, fans
 * out to four tasks.
 */
package com.evteria.NetworkAssistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.NamedWorkers;

public class BroadcastReceiverService extends Service
{
  /**
   * Used only as a started service; binding returns null.
   */
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }

  public void onStart(Intent paramIntent, int paramInt)
  {
    super.onStart(paramIntent, paramInt);
    // A null intent or a null action returns before stopSelf.
    if (paramIntent == null)
      return;
    String str = paramIntent.getAction();
    if (str == null)
      return;
    if (str.equals("action_auto_asyn_alarm"))
    {
      // Every post in this method passes the same third argument, 5.
      NamedWorkers.post("alarm", new AutoSyncTask(paramIntent, this), 5);
    }
    else if (str.equals("android.intent.action.PACKAGE_ADDED"))
    {
      // Added and removed packages use the same task and the same package_change name.
      NamedWorkers.post("package_change", new PackageChangeTask(paramIntent, this), 5);
    }
    else if (str.equals("android.intent.action.PACKAGE_REMOVED"))
    {
      NamedWorkers.post("package_change", new PackageChangeTask(paramIntent, this), 5);
    }
    else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str))
    {
      // Four tasks are posted in this order under the single name connect_change.
      NamedWorkers.post("connect_change", new NetworkStateTask(paramIntent, this), 5);
      NamedWorkers.post("connect_change", new ProxyChangeTask(paramIntent, this), 5);
      NamedWorkers.post("connect_change", new NetworkReportTask(paramIntent, this), 5);
      NamedWorkers.post("connect_change", new ConnectChangeTask(paramIntent, this), 5);
    }
    else if ("com.evteria.proxy.start".equals(str))
    {
      NamedWorkers.post("proxy_change", new FloatWindowTask(paramIntent, this), 5);
    }
    else if ("android.intent.action.BOOT_COMPLETED".equals(str))
    {
      // Boot reuses ConnectChangeTask, so the widgets get a connect-change broadcast and the
      // firewall rules are reloaded after startup.
      NamedWorkers.post("boot_completed", new ConnectChangeTask(paramIntent, this), 5);
    }
    else if (str.equals("action_auto_month_first_alrm"))
    {
      // The month-first and daily alarms both run MonthlyAlarmTask, each under its own worker
      // name.
      NamedWorkers.post("monthfirst", new MonthlyAlarmTask(paramIntent, this), 5);
    }
    else if (str.equals("action_auto_day_alrm"))
    {
      NamedWorkers.post("dayalrm", new MonthlyAlarmTask(paramIntent, this), 5);
    }
    else if (str.equals("com.evteria.trans.system_apn_id"))
    {
      NamedWorkers.post("apn_id", new ApnIdTask(paramIntent, this), 5);
    }
    else if ("android.intent.action.BATTERY_CHANGED".equals(str))
    {
      NamedWorkers.post("battery_change", new BatteryTask(paramIntent, this), 5);
    }
    else if ("com.evteria.action.check_soft_upgrade".equals(str))
    {
      NamedWorkers.post("_upgrade_check_", new UpgradeCheckTask(paramIntent, this), 5);
    }
    else if ("android.net.conn.TETHER_STATE_CHANGED".equals(str))
    {
      // Tethering changes post only ProxyChangeTask, whose run checks for this action first.
      NamedWorkers.post("connect_change", new ProxyChangeTask(paramIntent, this), 5);
    }
    // Reached after any matched or unmatched action.
    stopSelf();
  }
}
