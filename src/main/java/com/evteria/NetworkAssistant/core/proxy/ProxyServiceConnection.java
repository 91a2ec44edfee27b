/*
 * Receives bind results for ProxyManager and keeps its shared binding state. A connect stores the
 * service and clears binding. A disconnect clears the service, starts ProxyInitThread and marks a
 * rebind, so the next connect calls autoStart.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ProxyServiceConnection
    implements ServiceConnection
{

    final ProxyManager manager;

    ProxyServiceConnection(ProxyManager proxymanager)
    {
        manager = proxymanager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        manager.proxyService = IProxy.Stub.asInterface(ibinder);
        manager.binding = false;
        if(manager.rebindPending)
        {
            manager.rebindPending = false;
            ProxyManager.autoStart(manager.context);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        manager.proxyService = null;
        (new ProxyInitThread(manager.context)).start();
        manager.rebindPending = true;
    }
}
