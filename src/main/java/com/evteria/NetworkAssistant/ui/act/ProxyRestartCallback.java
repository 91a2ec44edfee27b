/*
 * Turns the three outcomes of a proxy restart into ActReatartProxyService handler messages 100004,
 * 100002 and 100003, which ProxyServiceHandler answers with a toast and finish.
 */
package com.evteria.NetworkAssistant.ui.act;

import unnamed.ProxyStateListener;

final class ProxyRestartCallback implements ProxyStateListener
{
    final ActReatartProxyService service;
    private final boolean advanceProxy;

    ProxyRestartCallback(ActReatartProxyService service, boolean advanceProxy)
    {
        this.service = service;
        this.advanceProxy = advanceProxy;
    }

    @Override
    public final void onUnsupported()
    {
        this.service.handler.sendEmptyMessage(100004);
    }

    @Override
    public final void onSuccess()
    {
        // Preferences are committed before 100002 is posted, so they are saved before the handler
        // finishes the activity; this method writes advanceProxy only when the flag is set.
        if(advanceProxy)
            this.service.prefs.putString("advanceProxy", String.valueOf(true));
        this.service.prefs.putString("compress_service_onoff", String.valueOf(true));
        this.service.prefs.commit();
        this.service.handler.sendEmptyMessage(100002);
    }

    @Override
    public final void onFailure()
    {
        this.service.handler.sendEmptyMessage(100003);
    }
}
