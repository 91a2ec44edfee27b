/*
 * Runs off the UI thread to build the firewall screen's app list. It loads installed apps,
 * skipping system apps unless that preference is off, then reads this month's mobile rx and tx
 * totals per package from the package summary provider. It copies those totals onto the matching
 * apps and sets each app's mobile and Wi‑Fi allow flags from the rule store. It then posts
 * FirewallIconUpdateTask to the UI thread, creates the activity's FirewallController once, and
 * signals firewallHandler with 100002.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.database.Cursor;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.HashMap;

import com.evteria.NetworkAssistant.provider.PackageSummaryContract;

import unnamed.AppManager;
import unnamed.ConfigState;
import unnamed.FirewallController;
import unnamed.TwoValueCounter;

final class AppListLoaderThread extends Thread {
	final ActFireWall activity;
	AppListLoaderThread(ActFireWall activity) {
		this.activity = activity;
	}
    
	@Override
	public final void run() {
       // The default is true, so system apps stay hidden until the user turns this preference off.
       boolean hideSystemApps = PreferenceManager.getDefaultSharedPreferences(this.activity)
               .getBoolean("if_hide_system_apps", true);
		if (hideSystemApps) {
			this.activity.appInfos = AppManager.loadApps(this.activity ,true);
		} else {
			this.activity.appInfos = AppManager.loadApps(this.activity ,false);
		}
       //加载流量统计数据
	   String currentMonth = this.activity.monthFormat.format(new Date());
	   // Keyed by package name, so if a package has two rows for the month, only the last one is
	   // kept.
	   HashMap counters = new HashMap();
	   Cursor cursor = this.activity.getContentResolver().query(PackageSummaryContract.CONTENT_URI, new String[] { "pkg", "mobile_rx", "mobile_tx" }, "month=?", new String[] { currentMonth }, null);
	   // On an empty result moveToFirst returns false, so the map stays empty and no app gets
	   // traffic values.
	   if (cursor.moveToFirst()) {
	       do {
	    	   TwoValueCounter simpleCounter = new TwoValueCounter();
	    	   simpleCounter.setFirstValue(cursor.getLong(cursor.getColumnIndex("mobile_rx")));
	    	   simpleCounter.setSecondValue(cursor.getLong(cursor.getColumnIndex("mobile_tx")));
	            counters.put(cursor.getString(cursor.getColumnIndex("pkg")), simpleCounter);
	       } while (cursor.moveToNext());
	   }
	   cursor.close();
       
       //填入流量数据
       if (this.activity.appInfos != null) {
           for (int i = 0; i < this.activity.appInfos.length; i++) {
        	   // Apps with no row this month keep the byte counts that loadApps gave them.
        	   TwoValueCounter counter = (TwoValueCounter) counters.get(this.activity.appInfos[i].packageName);
               if (counter != null) {
            	   this.activity.appInfos[i].sentBytes = counter.getFirstValue();
            	   this.activity.appInfos[i].receivedBytes = counter.getSecondValue();
               }
           }
           // load() runs before the getters so that they read the stored rules.
           this.activity.ruleStore.load();
           boolean allowOnMobile = this.activity.ruleStore.getAllowMobile();
           boolean allowOnWifi = allowOnMobile && this.activity.ruleStore.getAllowWifi();
           // Every app is marked allowed on both networks only when getAllowMobile and
           // getAllowWifi both return true; otherwise the per-app rules apply.
           if ((allowOnMobile) && (allowOnWifi)) {
               for (int i = 0; i < this.activity.appInfos.length; i++) {
            	   this.activity.appInfos[i].allowedOnMobile = true;
               	   this.activity.appInfos[i].allowedOnWifi = true;
               }
           } else {
               for (int i = 0; i < this.activity.appInfos.length; i++) {
                   // Rules are looked up by the uid as a decimal string, e.g. uid 10057 becomes
                   // "10057"; apps with no entry keep their current flags.
                   ConfigState state = (ConfigState) this.activity.ruleStore.getRules().get(this.activity.appInfos[i].uid + "");
                   if (state != null) {
                	   this.activity.appInfos[i].allowedOnMobile = state.isEnabled();
                	   this.activity.appInfos[i].allowedOnWifi = state.isNotified();
                   }
               }
           }
       }      
       this.activity.runOnUiThread(new FirewallIconUpdateTask(this));
       // The controller is created on the first load and reused on later ones.
       if (this.activity.rootShell == null) {
    	   this.activity.rootShell = new FirewallController(this.activity.getApplicationContext(), ActFireWall.shell, this.activity.ruleStore);
       }
       this.activity.firewallHandler.sendEmptyMessage(100002);
   }
}
