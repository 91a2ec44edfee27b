/*
 * Runs a start away from the calling thread. It waits for the service bind, applies the iptables
 * rules when config.enabled is set, and then passes the config and a ProxyStartCallback to the
 * service, which reports the outcome later.
 */
package com.evteria.NetworkAssistant.core.proxy;

import unnamed.ProxyStateListener;

final class ProxyStartThread extends Thread
{

    private final ProxyStateListener callback;
    private final ProxyConfig config;
    final ProxyManager manager;

    ProxyStartThread(ProxyManager proxymanager, ProxyStateListener proxystatelistener, ProxyConfig proxyconfig)
    {
        super();
        manager = proxymanager;
        callback = proxystatelistener;
        config = proxyconfig;
    }

    @Override
    public final void run()
    {
        if(!manager.waitForService())
            callback.onFailure();
        else
        try
        {
            // An applyRules result of 0x80000000 (Integer.MIN_VALUE) ends with onUnsupported and
            // no start. Any other result, including -1 for a missing package, still starts the
            // service.
            if(!config.enabled || manager.applyRules(config, manager.commandExecutor) != 0x80000000)
            {
                manager.proxyService.start(config, new ProxyStartCallback(manager, callback));
                return;
            }
            callback.onUnsupported();
        }
        catch(Exception exception)
        {
            if(callback != null)
                callback.onFailure();
        }
    }
}
