package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.view.View;

import java.text.SimpleDateFormat;

import unnamed.DebugLog;

/**
 * Steps the detail screen forward one month and reloads it behind a cancelable progress dialog.
 */
final class CompressDetailNextMonthListener
    implements android.view.View.OnClickListener
{

    CompressDetailNextMonthListener(ActNetCompressDetali actnetcompressdetali)
    {
        detail = actnetcompressdetali;
    }

    @Override
    public final void onClick(View view)
    {
        // Field 2 is Calendar.MONTH. Adding a month steps December into the next year and clamps
        // a day that the next month lacks.
        detail.calendar.add(2, 1);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMM");
        detail.progressDialog = ProgressDialog.show(detail, null, "\u6B63\u5728\u52A0\u8F7D");
        detail.progressDialog.setCancelable(true);
        detail.progressDialog.show();
        ActNetCompressDetali actnetcompressdetali = detail;
        // monthKey follows the calendar, so December steps into January of the next year.
        actnetcompressdetali.monthKey = simpledateformat.format(detail.calendar.getTime());
        DebugLog.log(simpledateformat.format(detail.calendar.getTime()));
        detail.loadData(simpledateformat.format(detail.calendar.getTime()));
    }

    final ActNetCompressDetali detail;
}
