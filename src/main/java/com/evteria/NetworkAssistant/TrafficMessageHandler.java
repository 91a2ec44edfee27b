/*
 * Handles two messages from WaliApplication and its listener. Message 1002 from
 * TrafficPlanListener carries a ConsumePlan, a byte count and a NetworkType ordinal, and updates
 * the traffic float window. Message 1004, sent at the end of WaliApplication.onCreate, queues a
 * NetworkReportTask when Wi-Fi is active.
 */
package com.evteria.NetworkAssistant;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.core.traffic.NetworkType;
import com.evteria.NetworkAssistant.service.NetworkReportTask;
import com.evteria.NetworkAssistant.ui.control.window.TrafficFloatWindowManager;

import unnamed.NamedWorkers;
import unnamed.NetStatsUtil;
import unnamed.NetworkUtil;

final class TrafficMessageHandler extends Handler {

	final WaliApplication application;
	TrafficMessageHandler(WaliApplication waliApplication) {
		this.application = waliApplication;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		if (msg.what == 1002) {
			ConsumePlan plan = (ConsumePlan) msg.obj;
			int speed = msg.arg1;
			// arg2 is decoded through NetworkType.values(), so it must be an ordinal produced by
			// the sender.
			boolean isWifi = NetworkType.values()[msg.arg2] == NetworkType.wifi;

			TrafficFloatWindowManager floatWindow = TrafficFloatWindowManager
					.getInstance();
			if (floatWindow != null) {
				floatWindow.create();
				// When float_hide_switch is on (the default), the window hides at 1024 bytes or
				// less and shows above that. When the switch is off, the window is always shown.
				if ((speed <= 1024) && this.application.settings.getBoolean("float_hide_switch", true)) {
					floatWindow.hideView();
				} else {
					floatWindow.showView();
				}

				// A plan of zero or less is treated as no plan, so progress is 0. Otherwise
				// progress is period rx plus tx over the plan: 300 MB used of a 1000 MB plan gives
				// 0.3.
				if (plan.getPlanBytes() <= 0L) {
					floatWindow.updateTraffic(0.0F,
							NetStatsUtil.formatBytes(speed, true, false) + "/s",
							isWifi);
				} else {
					floatWindow
							.updateTraffic((float) (plan
									.getPeriodRxBytes() + plan
									.getPeriodTxBytes())
									/ (float) plan
											.getPlanBytes(),
									NetStatsUtil.formatBytes(speed, true, false)
											+ "/s", isWifi);
				}
			}
		} else if (msg.what == 1004) {
			NetworkInfo activeNetwork = NetworkUtil
					.getActiveNetwork(application.getApplicationContext());
			// Only a Wi-Fi active network triggers the report; with no network or a mobile network
			// the message does nothing.
			if ((activeNetwork != null)
					&& (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI))
				NamedWorkers.post(
						"9",
						new NetworkReportTask(null, application
								.getApplicationContext()), 5);
		}
	}
}
