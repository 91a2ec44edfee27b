/*
 * Result listener for a firewall rule change started from the app details screen. Each of its
 * three outcomes first dismisses loadingDialog if one exists. Unsupported and failure both post
 * the same change-failed text as a 1001 message on bridge, while success only writes a
 * rules-changed log line.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.os.Message;

import com.evteria.NetworkAssistant.R;

import unnamed.ProxyStateListener;

final class AppRuleCallback
        implements ProxyStateListener {
    final ActApplicationDetails details;

    AppRuleCallback(ActApplicationDetails actApplicationDetails) {
        details = actApplicationDetails;
    }

    @Override
    public final void onUnsupported() {
        // loadingDialog is null when no progress dialog has been stored, hence the check.
        if (details.loadingDialog != null)
            details.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = details.getResources().getString(R.string.appdetail_change_fail);
        message.what = 1001;
        details.bridge.sendMessage(message);
    }

    @Override
    public final void onFailure() {
        if (details.loadingDialog != null)
            details.loadingDialog.dismiss();
        Message message = new Message();
        message.obj = details.getResources().getString(R.string.appdetail_change_fail);
        message.what = 1001;
        details.bridge.sendMessage(message);
    }

    @Override
    public final void onSuccess() {
        if (details.loadingDialog != null)
            details.loadingDialog.dismiss();
        String s = details.getResources().getString(R.string.monitor_log_firewall_rules_changed);
        ActApplicationDetails.writeLog(details, s);
    }
}
