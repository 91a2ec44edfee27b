/*
 * Background check of the default APN that settles on a result code, hands it to
 * DataOperator.runOperation and reports progress to the APN tools activity as handler messages
 * 1001 to 1004. Without a SIM it only posts a text on the helper handler and stops. Otherwise the
 * code is 1 when the operator has no APNs and 2 when there is no default. It is 3 when no matching
 * carrier entry agrees on proxy, extra, MMS proxy and MMS port. It is 0 when the MMS proxy or port
 * is empty or both probes pass, and 5 or 4 when they fail.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.ApnManager2;
import unnamed.DataOperator;
import unnamed.NetworkProbe;

final class ApnRepairThread extends Thread {
    final ApnToolsListener owner;

    ApnRepairThread(ApnToolsListener apntoolslistener) {
        super();
        owner = apntoolslistener;
    }

    @Override
    public final void run() {
        TelephonyManager telephonymanager = (TelephonyManager) owner.apnToolsActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonymanager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            Resources resources = owner.apnToolsActivity.getResources();
            // This path uses helper, not handler, carries the text as obj and never reaches
            // runOperation.
            Message message = owner.apnToolsActivity.helper.obtainMessage(1001, resources.getString(R.string.apn_repair_nosim));
            owner.apnToolsActivity.helper.sendMessage(message);
        } else {
            // result code handed to DataOperator.runOperation
            int errorCode = 1;
            // Marks the start of the check; 1002 follows after the pause, then 1003 or 1004, so
            // the activity receives them in that order.
            owner.apnToolsActivity.handler.sendEmptyMessage(1001);
            ActApnTools apnTools = owner.apnToolsActivity;
            ApnManager apnmanager = new ApnManager(apnTools);
            // An empty operator list leaves errorCode at 1 and skips every lookup and probe.
            if (apnmanager.getApnsForOperator().size() != 0) {
                ApnInfo apninfo = apnmanager.getDefaultApn();
                if (apninfo == null) {
                    errorCode = 2;
                } else {
                    boolean foundDefault = false;
                    ApnInfo defaultApnCopy = null;

                    ApnManager2 apnmanager2 = new ApnManager2(apnTools);
                    ArrayList legacyApns = apnmanager2.queryCarriers(true);
                    apnmanager2.close();
                    Iterator legacyIter = legacyApns.iterator();

                    while (legacyIter.hasNext()) {
                        ApnInfo legacyApn = (ApnInfo) legacyIter.next();
                        // Only the first carrier entry whose APN name equals the default's is
                        // compared; later entries with the same name are ignored.
                        if (legacyApn.getApn().equals(apninfo.getApn())) {
                            defaultApnCopy = legacyApn;
                            foundDefault = true;
                            break;
                        }
                    }

                    if (foundDefault && null != defaultApnCopy) {
                        // TextUtils.equals treats two nulls as equal, so a field missing on both
                        // sides still counts as a match.
                        if (!(true == TextUtils.equals(defaultApnCopy.getProxy(), apninfo.getProxy()) && true == TextUtils.equals(defaultApnCopy.getExtra(), apninfo.getExtra()) && true == TextUtils.equals(defaultApnCopy.getMmsProxy(), apninfo.getMmsProxy()) && true == TextUtils.equals(defaultApnCopy.getMmsPort(), apninfo.getMmsPort()))) {
                            foundDefault = false;
                        }
                    }

                    if (!foundDefault) {
                        errorCode = 3;
                    } else {
                        if (TextUtils.isEmpty(apninfo.getMmsProxy()) || TextUtils.isEmpty(apninfo.getMmsPort())) {
                            errorCode = 0;
                        } else {
                            // The port string must be a decimal number for Integer.parseInt; the
                            // empty case was already sent to code 0 above.
                            boolean mmsReachable = NetworkProbe.isHostPortReachable(apninfo.getMmsProxy(), Integer.parseInt(apninfo.getMmsPort()));
                            if (!mmsReachable && "127.0.0.1".equals(apninfo.getMmsProxy()) && "5466".equals(apninfo.getMmsPort())) {
                                errorCode = 5;
                            } else if (mmsReachable && NetworkProbe.isUrlReachableViaProxy("http://www.baidu.com", apninfo.getMmsProxy(), apninfo.getMmsPort())) {
                                errorCode = 0;
                            } else {
                                errorCode = 4;
                            }
                        }
                    }
                }
            }
            try {
                // The two-second pause runs on every path that has a SIM, including the early
                // codes 1 and 2.
                sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.apnToolsActivity.handler.sendEmptyMessage(1002);
            // The boolean from runOperation picks 1003 or 1004, each posted one second later.
            if (DataOperator.runOperation(owner.apnToolsActivity, errorCode)) {
                owner.apnToolsActivity.handler.sendEmptyMessageDelayed(1003, 1000L);
            } else {
                owner.apnToolsActivity.handler.sendEmptyMessageDelayed(1004, 1000L);
            }
        }
    }
}
