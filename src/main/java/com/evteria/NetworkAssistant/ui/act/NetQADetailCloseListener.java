/*
 * Click listener that closes the question detail screen by finishing the ActNetQADetail it holds.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class NetQADetailCloseListener
    implements android.view.View.OnClickListener
{

    NetQADetailCloseListener(ActNetQADetail actnetqadetail)
    {
        detail = actnetqadetail;
    }

    @Override
    public final void onClick(View view)
    {
        detail.finish();
    }

    final ActNetQADetail detail;
}
