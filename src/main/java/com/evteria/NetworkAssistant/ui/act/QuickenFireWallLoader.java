/*
 * Background task that loads the current month's compression data for the firewall acceleration
 * screen. After fetching a report address, it requests the totals into flowHelper and the per-app
 * list into pendingList for today's yyyyMM, sharing one Holder across the calls. It signals
 * QuickenFireWallHandler with 100007 and 100008. A failed step sends no message.
 */
package com.evteria.NetworkAssistant.ui.act;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import unnamed.Holder;
import unnamed.RemoteApi;
import unnamed.SoftwareInfo;

final class QuickenFireWallLoader
    implements Runnable
{

    QuickenFireWallLoader(ActNetQuickenForFireWall actnetquickenforfirewall)
    {
        activity = actnetquickenforfirewall;
    }

    @Override
    public final void run()
    {
        Holder holder = new Holder(0);
        String s = RemoteApi.fetchStringByPeriod(activity, activity.prefs, holder);
        // A null address, null totals or an empty list end the run without further messages.
        if(s != null)
        {
            activity.prefs.putString("TotalReportAddress", s);
            // s1 is the current month as yyyyMM and sets both the requested period and the cache
            // file name.
            String s1 = new SimpleDateFormat("yyyyMM")
.format(new Date());
            activity.flowHelper = RemoteApi.fetchObjectList(activity, activity.prefs, holder, s1);
            if(activity.flowHelper != null)
            {
                if(activity.flowHelper != null && activity.flowHelper.getBeforeShrink() != null)
                    activity.messageHandler.sendEmptyMessage(100007);
                activity.pendingList = RemoteApi.fetchList(activity, activity.prefs, holder, s1);
                if(activity.pendingList != null && activity.pendingList.size() != 0)
                {
                    // twoHoursGetOnce stores the fetch time in milliseconds as a string, written
                    // only when a non-empty list arrives.
                    activity.prefs.putString("twoHoursGetOnce", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
                    activity.prefs.commit();
                    File file = new File(activity.getFilesDir(), "currentMouth" + s1);
                    try
                    {
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        try
                        {
                            DataOutputStream dataoutputstream = new DataOutputStream(fileoutputstream);
                            // Cache layout: a short entry count, then each SoftwareInfo's writeTo
                            // output in list order.
                            dataoutputstream.writeShort(activity.pendingList.size());
                            for(Iterator iterator = activity.pendingList.iterator(); iterator.hasNext(); ((SoftwareInfo)iterator.next()).writeTo(dataoutputstream));
                            dataoutputstream.close();
                        }
                        finally
                        {
                            fileoutputstream.close();
                        }
                    }
                    catch(Exception exception)
                    {
                        // A failed write is only logged, and 100008 is still sent.
                        exception.printStackTrace();
                    }
                    activity.messageHandler.sendEmptyMessage(100008);
                    return;
                }
            }
        }
    }

    final ActNetQuickenForFireWall activity;
}
