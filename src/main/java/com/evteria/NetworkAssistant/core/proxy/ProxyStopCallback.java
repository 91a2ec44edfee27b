/*
 * Follows the same mapping as ProxyStartCallback on the stop path and is registered through
 * addCallback. onStarted maps to onSuccess, onFailed to onFailure, and onSucceeded to
 * onUnsupported, and each call does nothing when the listener is null.
 */
package com.evteria.NetworkAssistant.core.proxy;

import unnamed.ProxyStateListener;

final class ProxyStopCallback extends ProxyOperationCallback.Stub
{

    private final ProxyStateListener callback;
    final ProxyManager manager;

    ProxyStopCallback(ProxyManager proxymanager, ProxyStateListener proxystatelistener)
    {
        super();
        manager = proxymanager;
        callback = proxystatelistener;
    }

    @Override
    public final void onSucceeded()
    {
        if(callback != null)
            callback.onUnsupported();
    }

    @Override
    public final void onStarted()
    {
        if(callback != null)
            callback.onSuccess();
    }

    @Override
    public final void onFailed()
    {
        if(callback != null)
            callback.onFailure();
    }
}
