/*
 * Close button listener that finishes ActSinaWeiboShare, whatever view was clicked.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class WeiboShareCloseListener implements View.OnClickListener
{
    final ActSinaWeiboShare share;

    WeiboShareCloseListener(ActSinaWeiboShare share)
    {
        this.share = share;
    }

    @Override
    public final void onClick(View view)
    {
        share.finish();
    }
}
