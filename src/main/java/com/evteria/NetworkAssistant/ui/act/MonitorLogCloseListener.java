/*
 * Click listener that closes the monitor log screen by finishing the ActMonitorLog it holds.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.view.View;

final class MonitorLogCloseListener
    implements android.view.View.OnClickListener
{

    MonitorLogCloseListener(ActMonitorLog actmonitorlog)
    {
        monitor = actmonitorlog;
    }

    @Override
    public final void onClick(View view)
    {
        monitor.finish();
    }

    final ActMonitorLog monitor;
}
