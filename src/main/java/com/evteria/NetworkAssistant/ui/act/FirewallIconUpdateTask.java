/*
 * Runs on the UI thread once AppListLoaderThread has finished. It sets the activity's mobile and
 * Wi‑Fi firewall modes and bulk toggle icons from the rule store and two stored preferences. For
 * each network, a rule-store allow flag gives block, otherwise the matching preference gives
 * unblock, otherwise unclose. After the activity refreshes both bulk icons, a disabled firewall
 * resets both icons to plain.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.R;

import unnamed.AppManager;

final class FirewallIconUpdateTask implements Runnable {
    final AppListLoaderThread loader;
	FirewallIconUpdateTask(AppListLoaderThread loader) {
        this.loader = loader;
    }

	
    @Override
    public final void run() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.loader.activity);
            boolean isGprsSelected = prefs.getBoolean("if_firewall_gprs_allowed", false);
    		boolean isWifiSelected = prefs.getBoolean("if_firewall_wifi_allowed", false);
            // getAllowMobile is checked before the preference, so when both hold the mode is
            // block, not unblock.
            if (this.loader.activity.ruleStore.getAllowMobile()) {
            	this.loader.activity.gprsMode = FirewallState.block;
    			this.loader.activity.bulkToggleBar.setGprsIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_gprs_block));
    		} else if(isGprsSelected) {
    			this.loader.activity.gprsMode = FirewallState.unblock;
    			this.loader.activity.bulkToggleBar.setGprsIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_gprs_highlight));
    		}else {
    			this.loader.activity.gprsMode = FirewallState.unclose;
    			this.loader.activity.bulkToggleBar.setGprsIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_gprs));
    		}
            if (this.loader.activity.ruleStore.getAllowWifi()) {
            	this.loader.activity.wifiMode = FirewallState.block;
    			this.loader.activity.bulkToggleBar.setWifiIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_wifi_block));
    		} else if(isWifiSelected) {
    			this.loader.activity.wifiMode = FirewallState.unblock;
    			this.loader.activity.bulkToggleBar.setWifiIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_wifi_highlight));
    		} else {
    			this.loader.activity.wifiMode = FirewallState.unclose;
    			this.loader.activity.bulkToggleBar.setWifiIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_wifi));
    		}
            this.loader.activity.refreshGprsBulkIcon();
    		this.loader.activity.refreshWifiBulkIcon();
    		// This check runs last, so the plain icons override whatever the two refresh calls
    		// set. gprsMode and wifiMode keep their computed values.
    		if(!AppManager.isEnabled(this.loader.activity)){
    			this.loader.activity.bulkToggleBar.setGprsIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_gprs));
    			this.loader.activity.bulkToggleBar.setWifiIcon(this.loader.activity.getResources().getDrawable(R.drawable.ic_wifi));
    		}
            
    }
}
