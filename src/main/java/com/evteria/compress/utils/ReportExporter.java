/*
 * Fetches a report address and this month's report list from RemoteApi, saves a fetch timestamp,
 * caches the list in a per-month file and passes it to the callback. The callback runs only when
 * both fetches succeed and the list is non-empty; otherwise nothing is reported.
 */
package com.evteria.compress.utils;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.Holder;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;
import unnamed.SoftwareInfo;

public final class ReportExporter
{
	public static void exportMonthlyReport(Context context, ResultCallback callback)
	{
		Holder holder = new Holder(0);
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		String totalReportAddress = RemoteApi.fetchStringByPeriod(context, preferenceStore, holder);
		if (totalReportAddress != null)
		{
			preferenceStore.putString("TotalReportAddress", totalReportAddress);
			// The yyyyMM pattern gives six digits, year then month, and that key names both the
			// list request and the cache file.
			String month = new SimpleDateFormat("yyyyMM").format(new Date());
			ArrayList reportList = RemoteApi.fetchList(context, preferenceStore, holder, month);
			if ((reportList != null) && (reportList.size() > 0))
			{
				// Stores the current epoch milliseconds under twoHoursGetOnce. This commit also
				// saves the TotalReportAddress that was put earlier.
				preferenceStore.putString("twoHoursGetOnce", String.valueOf(System.currentTimeMillis()));
				preferenceStore.commit();

				// Cache this month's report list: entry count followed by each entry
				File mouthReportFile = new File(context.getFilesDir(), "currentMouth" + month);
				try
				{
					FileOutputStream mouthReportFileOut = new FileOutputStream(mouthReportFile);
					DataOutputStream dataOutputStream = new DataOutputStream(mouthReportFileOut);
					dataOutputStream.writeShort(reportList.size());
					for (Object o : reportList)
					{
						SoftwareInfo m = (SoftwareInfo) o;
						m.writeTo(dataOutputStream);
					}
					dataOutputStream.close();
					mouthReportFileOut.close();
				} catch (Exception e)
				{
					// A write failure is only printed, and the callback below still gets the list.
					e.printStackTrace();
				}

				callback.onResult(reportList);
			}
		}
	}
}
