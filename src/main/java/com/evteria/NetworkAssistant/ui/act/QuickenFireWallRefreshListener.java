/*
 * Click listener for the refresh button: it shows a short toast, then asks the activity to refresh
 * through startRefreshIfConnected.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;
import android.widget.Toast;

final class QuickenFireWallRefreshListener
    implements android.view.View.OnClickListener
{

    QuickenFireWallRefreshListener(ActNetQuickenForFireWall actnetquickenforfirewall)
    {
        activity = actnetquickenforfirewall;
    }

    @Override
    public final void onClick(View view)
    {
        Toast.makeText(activity, "\u6B63\u5728\u5237\u65B0\uFF0C\u8BF7\u7A0D\u540E", 0).show();
        activity.startRefreshIfConnected();
    }

    final ActNetQuickenForFireWall activity;
}
