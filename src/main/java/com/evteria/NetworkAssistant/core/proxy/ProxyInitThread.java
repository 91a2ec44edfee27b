/*
 * Background thread that clears proxy setup. It optionally flushes the iptables nat OUTPUT rules
 * through a root shell, then restores a default APN if ProxyManager reports one was configured.
 * Any exception is caught and printed, so a failure ends the thread without reaching the caller.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.WaliApplication;

import java.util.Vector;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.PreferenceStore;
import unnamed.RuleScriptBuilder;
import unnamed.Shell;

/**
 * Clear proxy configuration.
 *
 */
final class ProxyInitThread extends Thread {

	private final Context context;
	
    ProxyInitThread(Context context) {
    	this.context = context;
    }

    @Override
    public final void run() {
        try {
        	// advanceProxy defaults to true, so the rule flush runs unless the preference is
        	// explicitly false.
        	if(PreferenceStore.getInstance().getBoolean("advanceProxy", true)) {
        		System.out.println("--->clearn ");
        		StringBuffer buffer = new StringBuffer(RuleScriptBuilder.build(context));
                buffer.append("$IPTABLES -t nat -F OUTPUT");

                Shell shell = WaliApplication.engine;
                // A root shell is opened when the engine is either not root or not open, before
                // the script runs.
                if (!shell.isRoot() || !shell.isOpen()) {
                    shell.open(true);
                }
                int i = shell.execScript(buffer.toString(), buffer, true);
                // 0x80000000 is Integer.MIN_VALUE; on that result the thread stops without
                // touching the APN.
                if (i == 0x80000000) {
                    return;
                }
        	}
            ApnManager apnmanager = new ApnManager(context);
            ProxyManager proxymanager = ProxyManager.getInstance();
            if (proxymanager.isApnConfigured()) {
            	String s1 = PreferenceStore.getInstance().getString("system_apn_id");
                // A stored system_apn_id is restored directly; the operator scan below runs only
                // when the id is empty or null.
                if (!TextUtils.isEmpty(s1)) {
                    apnmanager.setDefaultApn(s1);
                } else {
                    Vector vector = apnmanager.getApnsForOperator();
                    // setDefaultApn is called for each APN whose MMS proxy and MMS port are both
                    // empty, in vector order, so several matches mean several calls.
                    for (Object o : vector) {
                        ApnInfo apnInfo = (ApnInfo) o;
                        if (TextUtils.isEmpty(apnInfo.getMmsProxy())
                                && TextUtils.isEmpty(apnInfo.getMmsPort())) {

                            String s = apnInfo.getApnId();

                            apnmanager.setDefaultApn(s);
                        }
                    }
                }
            }
        } catch (Exception e) {
                       e.printStackTrace();
        }
    }
}
