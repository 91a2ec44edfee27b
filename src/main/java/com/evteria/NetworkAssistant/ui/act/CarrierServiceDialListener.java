/*
 * Opens the phone dialer with a carrier service number chosen from the operator name, logging an
 * analytics event first.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

import unnamed.NetworkUtil;

final class CarrierServiceDialListener implements WelcomeSelectListener {

    final ActGPRSSetting setting;
    CarrierServiceDialListener(ActGPRSSetting paramActGPRSSetting)
    {
      setting = paramActGPRSSetting;
    }

    @Override
    public void onSelect(int int1) {
        FlurryAgent.logEvent("2g/3g_set_limit_tel");
        String operator = NetworkUtil.getOperatorName(setting);
        // "10086" is the fallback for any operator string other than "UNICOM" or "TELECOM",
        // including null.
        String str = "10086";
        if ("UNICOM".equals(operator)) {
          str = "10010";
        } else if ("TELECOM".equals(operator)) {
          str = "10000";
        }

        Uri uri = Uri.parse(("tel:" + str));
        // ACTION_DIAL only fills in the number; the user still has to place the call.
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        setting.startActivity(intent);
    }
}
