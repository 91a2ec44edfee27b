/*
 * Background task that loads one period's compression report for the detail screen and signals
 * CompressDetailHandler as it goes. It first fetches a report address. It then fetches a
 * TotalSavingResponse into rateHelper, and the per-app list into dataList, which is also cached to
 * a file. Last, it fetches the before and after totals into recordHelper. All requests share one
 * Holder. 100006 is sent when a step yields nothing, 100008 after the list is stored, and 100009
 * once recordHelper has a before size.
 */
package com.evteria.NetworkAssistant.ui.act;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import unnamed.Holder;
import unnamed.MessageSender;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;
import unnamed.SoftwareInfo;
import unnamed.TotalReportApi;
import unnamed.TotalReportRequest;
import unnamed.TotalSavingResponse;

final class CompressDetailLoader
    implements Runnable
{

    CompressDetailLoader(ActNetCompressDetali actnetcompressdetali, String s)
    {
        detail = actnetcompressdetali;
        // suffix selects the period for the list and totals requests and names the cache file.
        suffix = s;
    }

    @Override
    public final void run()
    {
        Holder holder = new Holder(0);
        // A null address ends the load with 100006; otherwise it is saved under
        // TotalReportAddress.
        String s = RemoteApi.fetchStringByPeriod(detail, detail.compressStore, holder);
        if(s != null)
        {
            detail.compressStore.putString("TotalReportAddress", s);
            ActNetCompressDetali actnetcompressdetali = detail;
            ActNetCompressDetali actnetcompressdetali1 = detail;
            PreferenceStore preferencestore = detail.compressStore;
            TotalReportRequest totalreportrequest = new TotalReportRequest(actnetcompressdetali1, preferencestore);
            TotalSavingResponse totalsavingresponse = (TotalSavingResponse)(new MessageSender(actnetcompressdetali1, null, new TotalReportApi())).send(totalreportrequest, TotalSavingResponse.class);
            // A null reply, status 1 or a missing total saving all leave rateHelper null, which
            // ends the load with 100006.
            if(totalsavingresponse == null || totalsavingresponse.getStatus() == 1)
                actnetcompressdetali.rateHelper = null;
            else
            if(totalsavingresponse.getTotalSaving() == null)
                actnetcompressdetali.rateHelper = null;
            else
                actnetcompressdetali.rateHelper = totalsavingresponse.getTotalSaving();
            if(detail.rateHelper == null)
                detail.handler.sendEmptyMessage(100006);
            else
            {
                if(detail.rateHelper.totalSave != null)
                    detail.handler.sendEmptyMessage(100007);
                else
                    detail.handler.sendEmptyMessage(100006);
                // The list is still fetched when totalSave is null, after 100006 has already been
                // sent.
                detail.dataList = RemoteApi.fetchList(detail, detail.compressStore, holder, suffix);
                if(detail.dataList == null || detail.dataList.size() == 0)
                    detail.handler.sendEmptyMessage(100006);
                else
                {
                    // Cache layout: a short entry count, then each SoftwareInfo's writeTo output
                    // in list order.
                    File file = new File(detail.getFilesDir(), "agoDetail" + suffix);
                    try
                    {
                        FileOutputStream fileoutputstream = new FileOutputStream(file);
                        try
                        {
                            DataOutputStream dataoutputstream = new DataOutputStream(fileoutputstream);
                            dataoutputstream.writeShort(detail.dataList.size());
                            for(Iterator iterator = detail.dataList.iterator(); iterator.hasNext(); ((SoftwareInfo)iterator.next()).writeTo(dataoutputstream));
                            dataoutputstream.close();
                        }
                        finally
                        {
                            fileoutputstream.close();
                        }
                    }
                    catch(Exception exception)
                    {
                        // A write failure is only logged, and 100008 is still sent so the list
                        // shows without the cache.
                        exception.printStackTrace();
                    }
                    detail.handler.sendEmptyMessage(100008);
                }
                // The totals are fetched whenever rateHelper was set, whether or not the list came
                // back empty.
                detail.recordHelper = RemoteApi.fetchObjectList(detail, detail.compressStore, holder, suffix);
                if(detail.recordHelper != null && detail.recordHelper.getBeforeShrink() != null)
                    detail.handler.sendEmptyMessage(100009);
            }
        } else
        {
            detail.handler.sendEmptyMessage(100006);
        }
    }

    private final String suffix;
    final ActNetCompressDetali detail;
}
