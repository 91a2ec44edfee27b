package com.evteria.NetworkAssistant.core;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.core.provider.TrafficProvider;
import com.evteria.NetworkAssistant.widget.Gprs_Remind_switch;
import com.evteria.NetworkAssistant.widget.Gprs_Remind_switch2;
import com.evteria.NetworkAssistant.widget.Gprs_Remind_switch4;

import java.util.Calendar;

import unnamed.LocaleHelper;

/**
 * Counts the mobile interface's bytes into network.db: one "network" row (received, sent) and one
 * "daypackageall" row (allnet) per day. It also carries out the plan commands (calibration,
 * billing day, plan change, clearing the per-app lists) and refreshes the gauge widgets.
 */
final class TrafficMonitor extends NetMonitor {
	private long[] last;

	TrafficMonitor(NetWorkService service) {
		super(service);
	}

	@Override
	void handle(Message msg) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
		switch (msg.what) {
		case 54870:
			long[] now = new long[2];
			InterfaceTools.readMobileTraffic(now);
			if (last == null) {
				last = now;
				refreshWidgets();
				return;
			}
			// a counter that went back was reset (interface restarted): all of it is new
			long received = now[0] >= last[0] ? now[0] - last[0] : now[0];
			long sent = now[1] >= last[1] ? now[1] - last[1] : now[1];
			last = now;
			if (received + sent > 0) {
				String today = LocaleHelper.formatDate(Calendar.getInstance());
				ContentValues keys = new ContentValues();
				keys.put("date", today);
				addTraffic(TrafficProvider.networkUri, "date=?", new String[] { today }, keys,
						new String[] { "received", "sent" }, new long[] { received, sent });
				addTraffic(TrafficProvider.dayPackageAllUri, "date=?", new String[] { today }, keys,
						new String[] { "allnet" }, new long[] { received + sent });
				refreshWidgets();
			}
			break;
		case 54874:
			// another interface may carry mobile data now; its counters start a new baseline
			InterfaceTools.findMobileInterface();
			last = null;
			break;
		case 54875:
			// calibration: the cycle has used custom1 bytes so far
			long used = msg.getData().getLong("custom1");
			long counted = LocaleHelper.getTodayTraffic(service) + LocaleHelper.getEarlierTraffic(service, prefs);
			String cycle = LocaleHelper.formatDate(LocaleHelper.getCycleStart(prefs.getInt("traffic_balance_day", 1)));
			long adjust = cycle.equals(prefs.getString("traffic_adjust_cycle", null)) ? prefs.getLong("traffic_adjust", 0) : 0;
			prefs.edit().putLong("traffic_adjust", used - (counted - adjust)).putString("traffic_adjust_cycle", cycle).commit();
			refreshWidgets();
			break;
		case 54876:
			prefs.edit().putInt("traffic_balance_day", (int) msg.getData().getLong("bday")).commit();
			refreshWidgets();
			break;
		case 54877:
			refreshWidgets();
			break;
		case 54878:
			service.getContentResolver().delete(TrafficProvider.dayPackageAllUri, null, null);
			service.getContentResolver().delete(TrafficProvider.dayPackageUri, null, null);
			break;
		case 54879:
			int state = msg.getData().getInt("package_state");
			if (state == 2) {
				service.getContentResolver().delete(TrafficProvider.monthPackageUri, null, null);
			} else if (state == 3) {
				service.getContentResolver().delete(TrafficProvider.dayPackageWifiUri, null, null);
			}
			break;
		}
	}

	/** The gauge widgets redraw on their own action with their widget number. */
	private void refreshWidgets() {
		Gprs_Remind_switch2.getInstance().refreshWidget(service, PreferenceManager.getDefaultSharedPreferences(service));
		String action = "com.evteria.NetworkAssistant.widget." + Gprs_Remind_switch.class.getSimpleName();
		service.sendBroadcast(new Intent(action).setClass(service, Gprs_Remind_switch.class).putExtra("widget_1", 1));
		service.sendBroadcast(new Intent(action).setClass(service, Gprs_Remind_switch4.class).putExtra("widget_4", 4));
	}
}
