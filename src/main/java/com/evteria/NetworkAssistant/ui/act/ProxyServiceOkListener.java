package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/**
 * Positive button of the proxy dialog; it calls the activity's access$000.
 */
final class ProxyServiceOkListener implements android.content.DialogInterface.OnClickListener
{
    final ActReatartProxyService service;

    ProxyServiceOkListener(ActReatartProxyService service)
    {
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        ActReatartProxyService.access$000(service);
    }
}
