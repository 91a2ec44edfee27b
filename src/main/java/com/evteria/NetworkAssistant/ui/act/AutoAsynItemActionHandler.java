/*
 * Handles taps on the auto-sync settings list of ActAutoAsyn. Position 1 opens the frequency
 * dialog. Position 2 opens a 24-hour time picker seeded from the stored start time, and
 * TimeSetCallback receives the picked time. Other positions do nothing.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.TimePickerDialog;
import android.view.View;

import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;

final class AutoAsynItemActionHandler
  implements ItemClickListener
{
  final ActAutoAsyn activity;
  
  AutoAsynItemActionHandler(ActAutoAsyn paramActAutoAsyn)
  {
    activity = paramActAutoAsyn;
  }
  
  @Override
  public final void onItemClick(int paramInt, View paramView)
  {
    int j = 0;
    switch (paramInt)
    {
    case 1: 
      ActAutoAsyn.showFrequencyDialog(activity, (SimpleListItem)paramView);
      break;
    case 2: 
    {
      // With no stored time the picker starts at 21:00; a stored "21:05" parses to hour 21 and
      // minute 5.
      int i = 21;
      String str = activity.prefs.getString("auto_asyn_begin_time");
      if (str != null)
      {
        i = Integer.valueOf(str.split(":")[0]).intValue();
        j = Integer.valueOf(str.split(":")[1]).intValue();
      }
      new TimePickerDialog(activity, new TimeSetCallback(this, paramView), i, j, true).show();
      break;
    }
    default: 
      break;
    }
  }
}
