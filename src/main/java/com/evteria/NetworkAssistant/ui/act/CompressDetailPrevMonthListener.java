package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.view.View;

import java.text.SimpleDateFormat;

import unnamed.DebugLog;

/**
 * Steps the detail screen back one month and reloads it behind a cancelable progress dialog.
 */
final class CompressDetailPrevMonthListener
    implements android.view.View.OnClickListener
{

    CompressDetailPrevMonthListener(ActNetCompressDetali actnetcompressdetali)
    {
        detail = actnetcompressdetali;
    }

    @Override
    public final void onClick(View view)
    {
        // Field 2 is Calendar.MONTH. Going back a month steps January into the previous year and
        // clamps a day that the previous month lacks.
        detail.calendar.add(2, -1);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMM");
        detail.progressDialog = ProgressDialog.show(detail, null, "\u6B63\u5728\u52A0\u8F7D");
        detail.progressDialog.setCancelable(true);
        detail.progressDialog.show();
        ActNetCompressDetali actnetcompressdetali = detail;
        // monthKey follows the calendar, so January steps back into December of the last year.
        actnetcompressdetali.monthKey = simpledateformat.format(detail.calendar.getTime());
        DebugLog.log(simpledateformat.format(detail.calendar.getTime()));
        detail.loadData(simpledateformat.format(detail.calendar.getTime()));
    }

    final ActNetCompressDetali detail;
}
