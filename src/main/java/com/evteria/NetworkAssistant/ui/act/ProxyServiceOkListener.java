package com.evteria.NetworkAssistant.ui.act;

import android.content.DialogInterface;

/**
 * Positive button of the proxy dialog; it restarts the proxy.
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
        service.restartProxy();
    }
}
