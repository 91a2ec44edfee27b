/*
 * Click listener that closes the compression detail screen by finishing the ActNetCompressDetali
 * it holds.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class CompressDetailCloseListener
    implements android.view.View.OnClickListener
{

    CompressDetailCloseListener(ActNetCompressDetali actnetcompressdetali)
    {
        detail = actnetcompressdetali;
    }

    @Override
    public final void onClick(View view)
    {
        detail.finish();
    }

    final ActNetCompressDetali detail;
}
