/*
 * Click listener that closes the firewall acceleration screen by finishing the
 * ActNetQuickenForFireWall it holds.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class QuickenFireWallCloseListener
    implements android.view.View.OnClickListener
{

    QuickenFireWallCloseListener(ActNetQuickenForFireWall actnetquickenforfirewall)
    {
        activity = actnetquickenforfirewall;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final ActNetQuickenForFireWall activity;
}
