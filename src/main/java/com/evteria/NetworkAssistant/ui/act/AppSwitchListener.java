/*
 * Reacts to the switches on the app details screen. Switches 1 and 2 flip the app's mobile or
 * Wi-Fi permission and store it as a rule under the app's uid. They clear the matching global
 * allow flag in both the rule store and default shared preferences, commit the rules and show a
 * progress dialog. Switch 11 toggles the app's free mobile data mark and refreshes the traffic
 * monitor. Any other id changes nothing, although an editor is still opened.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import unnamed.AppManager;

final class AppSwitchListener
        implements SwitchChangeListener {
    final ActApplicationDetails details;

    AppSwitchListener(ActApplicationDetails actApplicationDetails) {
        details = actApplicationDetails;
    }

    @Override
    public final void onSwitchChanged(int i, SwitchListItem.SwitchView switchview, boolean flag) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(details);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        switch (i) {
            case 1:
                // The new state is the negation of the stored field, not the switch's flag, so
                // field and switch must start in step; flag only chooses the message.
                details.gprsAllowed = !details.gprsAllowed;
                // The rule key is the uid as a decimal string, for example 10045 gives "10045",
                // and both permissions are written together each time.
                details.ruleStore.setRule((new StringBuilder()).append("").append(details.appInfo.uid).toString(), details.wifiAllowed, details.gprsAllowed);
                // The global mobile allow flag is turned off in the store here and under
                // if_firewall_gprs_allowed in preferences in the same step.
                details.ruleStore.setAllowMobile(false);
                details.ruleStore.save();
                editor.putBoolean("if_firewall_gprs_allowed", false);
                editor.commit();
                // commitRules is called before the progress dialog is created and stored in
                // loadingDialog, the field that AppRuleCallback dismisses when the change reports
                // back.
                ActApplicationDetails.commitRules(details);
                details.loadingDialog = ProgressDialog.show(details, null, details.getResources().getString(R.string.appdetail_changing_rule), true);
                if (flag) {
                    Message message = new Message();
                    message.obj = details.getResources().getString(R.string.appdetail_allow_gprs);
                    message.what = 1001;
                    details.bridge.sendMessage(message);
                } else {
                    Message message1 = new Message();
                    message1.obj = details.getResources().getString(R.string.appdetail_forbidden_gprs);
                    message1.what = 1001;
                    details.bridge.sendMessage(message1);
                }
                break;

            case 2:
                details.wifiAllowed = !details.wifiAllowed;
                // Same steps as the mobile case, using the Wi-Fi field, setAllowWifi and
                // if_firewall_wifi_allowed.
                details.ruleStore.setRule((new StringBuilder()).append("").append(details.appInfo.uid).toString(), details.wifiAllowed, details.gprsAllowed);
                details.ruleStore.setAllowWifi(false);
                details.ruleStore.save();
                editor.putBoolean("if_firewall_wifi_allowed", false);
                editor.commit();
                ActApplicationDetails.commitRules(details);
                details.loadingDialog = ProgressDialog.show(details, null, details.getResources().getString(R.string.appdetail_changing_rule), true);
                if (flag) {
                    Message message2 = new Message();
                    message2.obj = details.getResources().getString(R.string.appdetail_allow_wifi);
                    message2.what = 1001;
                    details.bridge.sendMessage(message2);
                } else {
                    Message message3 = new Message();
                    message3.obj = details.getResources().getString(R.string.appdetail_forbidden_wifi);
                    message3.what = 1001;
                    details.bridge.sendMessage(message3);
                }
                break;

            case 11:
                // The toggle flips the stored mark; flag only decides the message and whether the
                // analytics event is logged.
                AppManager.toggleMobileDataFree(details, details.appInfo.packageName);
                if (flag) {
                    com.flurry.android.FlurryAgent.logEvent("2g/3g_fanghuoqiang_mianliuliang");
                    Message message4 = new Message();
                    message4.obj = details.getResources().getString(R.string.appdetail_open_freeapp);
                    message4.what = 1001;
                    details.bridge.sendMessage(message4);
                } else {
                    Message message5 = new Message();
                    message5.obj = details.getResources().getString(R.string.appdetail_close_freeapp);
                    message5.what = 1001;
                    details.bridge.sendMessage(message5);
                }
                // Runs after the mark has changed, on both the on and the off path.
                WaliApplication.getInstance().getTrafficMonitor().refresh();
                break;
        }

    }
}
