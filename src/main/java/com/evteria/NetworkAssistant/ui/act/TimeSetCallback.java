/*
 * Receives the time chosen in the auto-sync time picker and shows it on the tapped list item. It
 * then logs it through ActAutoAsyn, stores it as "H:MM" under auto_asyn_begin_time, commits,
 * reschedules through AutoSyncScheduler and reports a Flurry event. The view passed in must be a
 * SimpleListItem. AutoAsynItemActionHandler parses this stored string back by splitting on the
 * colon, so the format must stay hour, colon, minute.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import java.util.HashMap;
import java.util.Map;

import unnamed.AutoSyncScheduler;

final class TimeSetCallback
  implements TimePickerDialog.OnTimeSetListener
{
  final AutoAsynItemActionHandler parent;
  private final View view;
  
  TimeSetCallback(AutoAsynItemActionHandler paramAutoAsynItemActionHandler, View paramView)
  {
    parent = paramAutoAsynItemActionHandler;
    view = paramView;
  }
  
  @Override
  public final void onTimeSet(TimePicker paramTimePicker, int paramInt1, int paramInt2)
  {
    SimpleListItem localItem = (SimpleListItem)view;
    // Minutes below 10 get a leading zero, so 7 h 5 min is stored as "7:05"; hours are never
    // padded.
    if (paramInt2 < 10)
    {
      localItem.setValue(new StringBuilder(String.valueOf(paramInt1)).append(":0").append(paramInt2).toString());
      ActAutoAsyn.writeLog(parent.activity, "您设置了校准时间:" + paramInt1 + ":0" + paramInt2);
      parent.activity.prefs.putString("auto_asyn_begin_time", new StringBuilder(String.valueOf(paramInt1)).append(":0").append(paramInt2).toString());
    }
    else
    {
      localItem.setValue(new StringBuilder(String.valueOf(paramInt1)).append(":").append(paramInt2).toString());
      parent.activity.prefs.putString("auto_asyn_begin_time", new StringBuilder(String.valueOf(paramInt1)).append(":").append(paramInt2).toString());
      ActAutoAsyn.writeLog(parent.activity, "您设置了校准时间:" + paramInt1 + ":" + paramInt2);
    }
    parent.activity.prefs.commit();
    new AutoSyncScheduler(parent.activity).reschedule();
    Map localMap = new HashMap();
    // The event value pads minutes with a space, not a zero, so 7 h 5 min is logged as "7: 5".
    localMap.put("2g/3g_set_zdjz_time", new StringBuilder(String.valueOf(String.valueOf(paramInt1))).append(":").append(String.format("%2d", new Object[] { Integer.valueOf(paramInt2) })).toString());
    com.flurry.android.FlurryAgent.logEvent("2g/3g_set_zdjz_time", localMap);
  }
}
