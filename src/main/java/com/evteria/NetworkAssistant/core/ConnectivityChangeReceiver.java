/*
 * Reacts to connectivity broadcasts by telling NetWorkService to handle a net_change target. When
 * the float window is enabled, it also shows or hides the shared FloatWindow for the current
 * network. Wi-Fi wins over mobile when both are up. For the chosen link it marks
 * change_connecation, sets the link icon and shows the summed traffic as text. It then adds and
 * refreshes the view and schedules message 1 on its handler five seconds later.
 */
package com.evteria.NetworkAssistant.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.views.FloatWindow;

import unnamed.LocaleHelper;
import unnamed.NetUtils;

public class ConnectivityChangeReceiver extends BroadcastReceiver{
	
	Handler handler = new ConnectivityHandler(this);

	@Override
	public void onReceive(Context context, Intent intent){
		Intent startIntent;
		SharedPreferences prefs;
		
		if (context != null){
			startIntent = new Intent(context, NetWorkService.class);
			startIntent.putExtra("target", "net_change");
			context.startService(startIntent);
			
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (prefs.getBoolean("is_float_window_switch", true)){
				// The mobile branch runs only when this is exactly 1, and the -1 default leaves it
				// off until NetWorkService stores 1.
				int onlyMobile = prefs.getInt("float_window_switch", -1);
				boolean additionWifi = prefs.getBoolean("float_wifi_switch", true);
				
				boolean mobileConnected;
				boolean wifiConnected;
				FloatWindow floatWindow = FloatWindow.getInstance();
				
				mobileConnected = NetUtils.isMobileConnected(context);
				wifiConnected = NetUtils.isWifiConnected(context);
				
				if (!mobileConnected && !wifiConnected){
					floatWindow.removeView();
				}else if (additionWifi && wifiConnected){
					long float_wifi_use;
					String showUse;
					SharedPreferences.Editor edit;
					
					edit = prefs.edit();
					edit.putBoolean("change_connecation", true);
					edit.commit();
					
					floatWindow.addLinkIcon(R.drawable.float_wifi_icon);
					
					// The unit is chosen with a strict comparison: 1,572,864 bytes shows as
					// 1.50MB, while exactly 1,048,576 stays in kilobytes as 1024.00KB.
					float_wifi_use = LocaleHelper.getEarlierTraffic(context, prefs) + LocaleHelper.getTodayTraffic(context);
					if (float_wifi_use > 1024 * 1024)
						showUse = String.format("%.2f", float_wifi_use / (1024 * 1024.0)) + "MB";
					else
						showUse = String.format("%.2f", float_wifi_use / 1024.0) + "KB";
					floatWindow.setProgressText(showUse);
					floatWindow.addView(prefs, context);
					
					floatWindow.refresh(prefs);
					
					// Each qualifying change queues another message 1, and earlier pending ones
					// are not removed.
					handler.sendEmptyMessageDelayed(1, 5000);
				}else if (onlyMobile == 1 && mobileConnected){
					long mobile;
					String showUse;
					SharedPreferences.Editor edit;
					
					edit = prefs.edit();
					edit.putBoolean("change_connecation", true);
					edit.commit();
					
					floatWindow.addLinkIcon(R.drawable.float_3g_icon);
					
					mobile = LocaleHelper.getEarlierTraffic(context, prefs) + LocaleHelper.getTodayTraffic(context);
					if (mobile > 1024 * 1024)
						showUse = String.format("%.2f", mobile / (1024 * 1024.0)) + "MB";
					else
						showUse = String.format("%.2f", mobile / 1024.0) + "KB";
					floatWindow.setProgressText(showUse);
					floatWindow.addView(prefs, context);
					
					floatWindow.refresh(prefs);
					
					handler.sendEmptyMessageDelayed(1, 5000);
				}else{
					// Reached when some link is up but none of the links that are up has its
					// switch on.
					floatWindow.removeView();
				}
			}
		}
	}

}
