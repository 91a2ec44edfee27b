/*
 * Handles the result map of an automatic sync started by AutoSyncTask. TrafficCalibrator derives
 * used mobile traffic from the map. When that value is positive, it is logged, passed to the
 * traffic monitor and saved as month_mobile_use.
 */
package com.evteria.NetworkAssistant.service;

import android.content.Context;

import com.evteria.NetworkAssistant.WaliApplication;

import java.util.HashMap;

import unnamed.PreferenceStore;
import unnamed.LogWriter;
import unnamed.TrafficCalibrator;
import com.evteria.zft.autosync.ResultCallback;

final class AutoSyncCallback
  implements ResultCallback
{
  /**
   * The task that started the sync; it supplies the handler and the context used when the result
   * arrives.
   */
  final AutoSyncTask owner;

  AutoSyncCallback(AutoSyncTask paramAutoSyncTask)
  {
    this.owner = paramAutoSyncTask;
  }

  @Override
  public final void onResult(HashMap paramHashMap)
  {
    long l1 = TrafficCalibrator.calcUsedTraffic(PreferenceStore.getInstance(), paramHashMap, this.owner.handler);
    // Long.MIN_VALUE marks a calibration with no result. That value, zero and negative values all
    // leave nothing changed.
    long l2 = -9223372036854775808L;
    if (l1 != l2)
    {
      long l3 = 0L;
      if (l1 > l3)
      {
        Context localContext = this.owner.context;
        Object[] arrayOfObject = new Object[1];
        // Divides by 1048576 and formats to two decimals, so 5242880 is logged as 5.00 MB.
        double d1 = l1;
        double d2 = 1048576.0D;
        arrayOfObject[0] = Double.valueOf(d1 / d2);
        String str3 = String.format("自动校准已用流量:%1.2fMB", arrayOfObject);
        LogWriter.insertLog(localContext, str3);
        WaliApplication.getInstance().getTrafficMonitor().useData(l1);
        PreferenceStore localPreferenceStore = PreferenceStore.getInstance();
        String str4 = String.valueOf(l1);
        localPreferenceStore.putString("month_mobile_use", str4);
        localPreferenceStore.commit();
      }
    }
  }
}
