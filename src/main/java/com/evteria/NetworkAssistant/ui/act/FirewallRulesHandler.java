/*
 * Handles the outcomes of applying or saving firewall rules, as posted by
 * FirewallRuleResultCallback and FirewallSaveResultCallback. Each message first clears the
 * progress dialog and commits rule_commited. Codes 1003 (applied), 1001 (unsupported), 1002
 * (failed) and 1004 (saved) each send a status string to appListLoader as a 1001 message. Only
 * 1003 and codes not listed fall through to sync the switch bar with AppManager.isEnabled and, in
 * mode 1, rebuild the mobile and Wi‑Fi modes and icons.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppManager;

final class FirewallRulesHandler extends Handler {
	/**
	 * Set at construction; only the value 1 turns on the mode and icon rebuild at the end of
	 * dispatchMessage.
	 */
	private final int mode;
	final ActFireWall activity;
	FirewallRulesHandler(ActFireWall act , int mode ) {
		this.activity = act;
		this.mode = mode;
	}
	@Override
	public final void dispatchMessage(Message msg) {
		boolean ret = false;
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
			// Nulling the field makes a later message to this handler or to FirewallCloseHandler
			// skip the dismiss.
			this.activity.progressDialog = null;
		}
		SharedPreferences.Editor editor =  this.activity.prefs.edit();
        editor.putBoolean("rule_commited", true);
	    editor.commit();
		
    	if(msg.what == 1003){
    		Message ms = new Message();
    	    ms.obj = this.activity.getResources().getString(R.string.firewall_rules_applied);
    	    ms.what = 1001;
    	    this.activity.appListLoader.sendMessage(ms);
    	    this.activity.appAdapter.notifyDataSetChanged();
    	    ActFireWall.showMessage(this.activity, this.activity.getResources().getString(R.string.monitor_log_firewall_open));
        	Map args = new HashMap();
    		args.put("2g/3g_fanghuoqiang","1");
    		com.flurry.android.FlurryAgent.logEvent("2g/3g_fanghuoqiang",args);
    	}else if(msg.what == 1001){
    		Message ms = new Message();
    	    ms.obj = this.activity.getResources().getString(R.string.firewall_rules_forbidden);
    	    ms.what = 1001;
    	    this.activity.appListLoader.sendMessage(ms);
    	    if(!this.activity.exiting){
    	    	ActFireWall.showNotRootDialog(this.activity);
       	    }
    	    AppManager.setEnabled(this.activity, false);
        	Map args = new HashMap();
    		args.put("2g/3g_fanghuoqiang","-1");
    		com.flurry.android.FlurryAgent.logEvent("2g/3g_fanghuoqiang",args); 
    		return;
    	}else if(msg.what == 1002){
    		Message ms = new Message();
    	    ms.obj = this.activity.getResources().getString(R.string.firewall_rules_fail);
    	    ms.what = 1001;
    	    this.activity.appListLoader.sendMessage(ms);
    	    AppManager.setEnabled(this.activity, false);
        	return;
    	}else if(msg.what == 1004){
    		Message ms = new Message();
    	    ms.obj = this.activity.getResources().getString(R.string.firewall_rules_saved);
    	    ms.what = 1001;
    	    this.activity.appListLoader.sendMessage(ms);
    	    ActFireWall.showMessage(this.activity, this.activity.getResources().getString(R.string.monitor_log_firewall_rules_changed));
        	return;
    	}
    	ret = AppManager.isEnabled(this.activity);
        this.activity.firewallSwitchBar.setSwitchOn(ret);
        this.activity.firewallSwitchBar.invalidate();
    	if (this.mode == 1) {
        	boolean isGprsSelected = this.activity.prefs.getBoolean("if_firewall_gprs_allowed", false);
    		boolean isWifiSelected = this.activity.prefs.getBoolean("if_firewall_wifi_allowed", false);
    		// Same order as FirewallIconUpdateTask: a rule-store allow flag gives block, otherwise
    		// the preference gives unblock, otherwise unclose.
    		if (this.activity.ruleStore.getAllowMobile()) {
    			this.activity.gprsMode = FirewallState.block;
    			this.activity.bulkToggleBar.setGprsIcon(this.activity.getResources().getDrawable(R.drawable.ic_gprs_block));
    		} else if(isGprsSelected) {
    			this.activity.gprsMode = FirewallState.unblock;
    			this.activity.bulkToggleBar.setGprsIcon(this.activity.getResources().getDrawable(R.drawable.ic_gprs_highlight));
    		}else {
    			this.activity.gprsMode = FirewallState.unclose;
    			this.activity.bulkToggleBar.setGprsIcon(this.activity.getResources().getDrawable(R.drawable.ic_gprs));
    		}
    		if (this.activity.ruleStore.getAllowWifi()) {
    			this.activity.wifiMode = FirewallState.block;
    			this.activity.bulkToggleBar.setWifiIcon(this.activity.getResources().getDrawable(R.drawable.ic_wifi_block));
    		} else if(isWifiSelected) {
    			this.activity.wifiMode = FirewallState.unblock;
    			this.activity.bulkToggleBar.setWifiIcon(this.activity.getResources().getDrawable(R.drawable.ic_wifi_highlight));
    		} else {
    			this.activity.wifiMode = FirewallState.unclose;
    			this.activity.bulkToggleBar.setWifiIcon(this.activity.getResources().getDrawable(R.drawable.ic_wifi));
    		}
    		// On the first open (the preference defaults to true), both modes are forced to
    		// unblock with highlighted icons and both allow preferences are stored as true. The
    		// flag is then cleared, so later runs call the refresh methods instead.
    		if(this.activity.prefs.getBoolean("first_open_firewall", true)){
    			this.activity.gprsMode = FirewallState.unblock;
    			this.activity.wifiMode = FirewallState.unblock;
    			this.activity.bulkToggleBar.setGprsIcon(this.activity.getResources().getDrawable(R.drawable.ic_gprs_highlight));
    			this.activity.bulkToggleBar.setWifiIcon(this.activity.getResources().getDrawable(R.drawable.ic_wifi_highlight));
    			SharedPreferences.Editor e = this.activity.prefs.edit();
    	        e.putBoolean("if_firewall_gprs_allowed", true);
    	        e.putBoolean("if_firewall_wifi_allowed", true);
    	        e.putBoolean("first_open_firewall", false);
    	        e.commit();
    		}else{
        		this.activity.refreshGprsBulkIcon();
        		this.activity.refreshWifiBulkIcon();  			
    		}
    	}
    }

}
