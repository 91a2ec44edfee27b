/*
 * Handles the result of turning the firewall off, as posted by FirewallCloseResultCallback: 1000
 * for success, 1001 for unsupported, 1002 for failure. Every message first dismisses the progress
 * dialog and commits rule_commited as true. It then forwards a status string to the activity's
 * appListLoader handler as a 1001 message.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.R;

import java.util.HashMap;
import java.util.Map;

final class FirewallCloseHandler extends Handler {

	final ActFireWall activity;
	FirewallCloseHandler(ActFireWall activity) {
		this.activity = activity;
	}
	
    @Override
    public final void dispatchMessage(Message msg) {
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
		}
		SharedPreferences.Editor editor =  this.activity.prefs.edit();
        editor.putBoolean("rule_commited", true);
	    editor.commit();
    	// Only success logs the close to the monitor, records the analytics value 0, and falls
    	// through to reset the list, the switch bar and both bulk icons to their plain state. The
    	// unsupported and failure branches return early and leave the UI as it was.
    	if(msg.what == 1000){
    		Message ms = new Message();
    	    ms.obj = this.activity.getResources().getString(R.string.firewall_rules_closed);
    	    ms.what = 1001;
    	    this.activity.appListLoader.sendMessage(ms);
    	    ActFireWall.showMessage(this.activity, this.activity.getResources().getString(R.string.monitor_log_firewall_close));
        	Map args = new HashMap();
    		args.put("2g/3g_fanghuoqiang","0");
    		com.flurry.android.FlurryAgent.logEvent("2g/3g_fanghuoqiang",args);
    	}else if(msg.what == 1001){
    		Message ms = new Message();
    	    ms.obj = this.activity.getResources().getString(R.string.firewall_rules_forbidden);
    	    ms.what = 1001;
    	    this.activity.appListLoader.sendMessage(ms);
        	return;
    	}else if(msg.what == 1002){
    		Message ms = new Message();
    	    ms.obj = this.activity.getResources().getString(R.string.firewall_close_fail);
    	    ms.what = 1001;
    	    this.activity.appListLoader.sendMessage(ms);
        	return;
    	}
        this.activity.appAdapter.notifyDataSetChanged();
        this.activity.firewallSwitchBar.setSwitchOn(false);
        this.activity.bulkToggleBar.setGprsIcon(this.activity.getResources().getDrawable(R.drawable.ic_gprs));
        this.activity.bulkToggleBar.setWifiIcon(this.activity.getResources().getDrawable(R.drawable.ic_wifi));
    }

}
