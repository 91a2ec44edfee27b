/*
 * Dialog click handler for choosing the automatic sync frequency. For the chosen index it logs an
 * analytics event with the matching value, shows the label on the list item and saves the
 * frequency value to preferences. It then builds an AutoSyncScheduler to reschedule and writes a
 * log line through ActAutoAsyn.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import java.util.HashMap;
import java.util.Map;

import unnamed.AutoSyncScheduler;

final class AutoAsynFrequencyListener implements DialogInterface.OnClickListener
{
	final ActAutoAsyn activity ;
	
	private final SimpleListItem listItem ;
	private final String[] values ;
	
	
	AutoAsynFrequencyListener(ActAutoAsyn act, String[] values, SimpleListItem listItem)
	{
		activity = act ;
		this.listItem = listItem ;
		this.values = values ;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialog, int button)
	{
        Map map = new HashMap();
        map.put("2g/3g_set_zdjzpl", values[button]);
        FlurryAgent.onEvent("2g/3g_set_zdjzpl",map);
        this.listItem.setValue(activity.frequencyLabels[button]);
        activity.prefs.putString("auto_asyn_frequency", activity.frequencyValues[button]);
        // The new value is committed before the scheduler is created and rescheduled.
        activity.prefs.commit();
        (new AutoSyncScheduler(activity)).reschedule();
        ActAutoAsyn.writeLog(activity, "您设置了校准频率:"+activity.frequencyLabels[button]);
        dialog.dismiss();
	}
}
