/*
 * Runs a stop away from the calling thread. After the bind completes, it flushes the nat OUTPUT
 * rules when advanceProxy is saved, then registers a ProxyStopCallback together with configText
 * through addCallback. It then queries the APNs, and on SDK 13 and lower it also reads carriers
 * through ApnManager2 and may change the default APN.
 */
package com.evteria.NetworkAssistant.core.proxy;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.ApnManager2;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;
import unnamed.ProxyStateListener;
import unnamed.RuleScriptBuilder;

import java.util.ArrayList;

final class ProxyStopThread extends Thread
{

    private final String configText;
    private final ProxyStateListener callback;
    final ProxyManager manager;

    ProxyStopThread(ProxyManager proxymanager, ProxyStateListener proxystatelistener, String s)
    {
        super();
        manager = proxymanager;
        callback = proxystatelistener;
        configText = s;
    }

    @Override
    public final void run()
    {
        // A bind timeout reports onFailure and skips the APN steps. The listener must be non-null
        // here.
        if(!manager.waitForService())
        {
            callback.onFailure();
            return;
        }
        try
        {
            if(PreferenceStore.getConfig().getBoolean("advanceProxy", false))
            {
                // flush the redirect rules
                StringBuffer stringbuffer = new StringBuffer(RuleScriptBuilder.getScriptHeader(manager.context.getApplicationContext()));
                stringbuffer.append("$IPTABLES -t nat -F OUTPUT");
                // A script result of 0x80000000 reports onUnsupported and returns before
                // addCallback and before the APN steps. An exception thrown by the listener is
                // only printed.
                if(manager.commandExecutor.execScript(stringbuffer.toString(), stringbuffer, true) == 0x80000000)
                {
                    try
                    {
                        callback.onUnsupported();
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    return;
                }
            }
            manager.proxyService.addCallback(new ProxyStopCallback(manager, callback), configText);
        }
        catch(Exception exception)
        {
            // The failure is reported, but unlike the paths above, the APN steps below still run.
            exception.printStackTrace();
            callback.onFailure();
        }
        ApnManager apnmanager = new ApnManager(manager.context);
        apnmanager.getDefaultApn();
        if(NetworkUtil.getSdkVersion() <= 13)
        {
            ApnManager2 apnmanager2 = new ApnManager2(manager.context);
            ArrayList arraylist = apnmanager2.queryCarriers(false);
            // With no rows the helper is closed and set to null, so the else branch below does not
            // close it a second time.
            if(arraylist.size() == 0)
            {
                apnmanager2.close();
                apnmanager2 = null;
            }
            // Only the first carrier row is checked. If its server field equals the literal, its
            // id becomes the default APN, and the helper is closed either way.
            if(arraylist.size() > 0)
            {
                if("defualt".equals(((ApnInfo)arraylist.get(0)).getServer()))
                    apnmanager.setDefaultApn(((ApnInfo)arraylist.get(0)).getApnId());
                apnmanager2.close();
            } else
            if(apnmanager2 != null)
            {
                apnmanager2.close();
            }
        }
    }
}
