/*
 * Runs widget refresh work on a handler, chosen by message code. 1001 redraws the mobile-data icon
 * and registers the data-state listener once. 1002 redraws the Wi-Fi icon from a state-change
 * intent. 1003 redraws the Wi-Fi icon from the live state and then schedules 1001 two seconds
 * later. 1004 rebuilds the whole widget. The icon paths send partial updates, so the other icon,
 * the usage dial and the tap targets keep their values. WigetTriffic.onReceive and
 * DataStateListener post these codes, and the handler reaches the provider through the instance it
 * was built with.
 */
package com.evteria.NetworkAssistant.ui.Wiget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.window.TrafficFloatWindowManager;

import unnamed.PreferenceStore;
import com.evteria.NetworkAssistant.MobileDataController;
import unnamed.RequestConfig;

final class WidgetHandler extends Handler {

    /**
     * Provider instance whose handler and shared listener field these messages use.
     */
    final WigetTriffic widget;

    WidgetHandler(WigetTriffic pref) {
        widget = pref;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        if (msg.what == 1001) {
            // Stays -1 only until a branch below assigns a drawable; every branch assigns one
            // before building the views.
            int gprsStateIcon = -1;
            Context context = WaliApplication.getInstance();

            ComponentName myWidget = new ComponentName(context, WigetTriffic.class);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // When the mobile-data setting is on, the icon shows on whatever the live state
                // is. For example, the setting on while the state is CONNECTING still gives
                // widget_2g_on.
                if (MobileDataController.isMobileDataEnabled(context)) {
                    gprsStateIcon = R.drawable.widget_2g_on;
                    WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context, gprsStateIcon, -1));
                } else {
                    switch (tm.getDataState()) {
                        // 没连接
                        case TelephonyManager.DATA_DISCONNECTED:
                            gprsStateIcon = R.drawable.widget_2g_off;
                            WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context, gprsStateIcon, -1));
                            break;
                        // 正在连接
                        case TelephonyManager.DATA_CONNECTING:
                            // 被挂起
                        case TelephonyManager.DATA_SUSPENDED:
                            // CONNECTING falls through to SUSPENDED, so both show the waiting
                            // icon.
                            gprsStateIcon = R.drawable.widget_2g_waiting;
                            WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context, gprsStateIcon, -1));
                            break;
                        // 已经连接
                        case TelephonyManager.DATA_CONNECTED:
                            gprsStateIcon = R.drawable.widget_2g_on;
                            WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context, gprsStateIcon, -1));
                            break;
                        default:
                            gprsStateIcon = R.drawable.widget_2g_off;
                            WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context, gprsStateIcon, -1));
                            break;
                    }
                }

                // Registers only once, because stateListener is static. The listener keeps the
                // provider it was created with, so its later refreshes post to that instance's
                // handler. When the telephony service is missing, this registration is skipped
                // along with the icon update.
                if (null == widget.stateListener) {
                    widget.stateListener = new DataStateListener(widget);
                    TelephonyManager tm_s = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    tm_s.listen(widget.stateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
                }
            }

        } else if (msg.what == 1002) {
            WaliApplication context = WaliApplication.getInstance();

            ComponentName myWidget = new ComponentName(context, WigetTriffic.class);
            // The state comes from the broadcast intent itself, read with the standard
            // EXTRA_WIFI_STATE key. A missing extra counts as UNKNOWN and shows the waiting icon.
            Intent intent = (Intent) msg.obj;
            int wifiState = intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN);
            switch (wifiState) {
                // Transitional and unknown states all share the waiting icon.
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_UNKNOWN:
                    WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context,
                            -1, R.drawable.widget_wifi_waiting));
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context,
                            -1, R.drawable.widget_wifi_off));
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context,
                            -1, R.drawable.widget_wifi_on));
                    RequestConfig pStore = PreferenceStore.getInstance();
                    // Once Wi-Fi is enabled, the traffic float window is created and sent update
                    // message 2. This is skipped only when mobile_traffic_float_window is false;
                    // the preference defaults to true.
                    if (pStore.getBoolean("mobile_traffic_float_window", true)) {
                        TrafficFloatWindowManager mFloatWindowManager = TrafficFloatWindowManager.getInstance();
                        mFloatWindowManager.create();
                        mFloatWindowManager.sendUpdateMessage(2);
                    }
                    break;
                default:
                    WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context,
                            -1, R.drawable.widget_wifi_off));
                    break;
            }
        } else if (msg.what == 1003) {
            Context context = WaliApplication.getInstance();
            ComponentName myWidget = new ComponentName(context, WigetTriffic.class);
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Reads the live Wi-Fi state, so only ENABLED shows on. ENABLING and DISABLING show
            // off here, unlike the 1002 path.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context,
                        -1, R.drawable.widget_wifi_on));
            } else {
                WigetTriffic.partiallyUpdate(context, myWidget, WigetTriffic.buildRemoteViews(context,
                        -1, R.drawable.widget_wifi_off));
            }
            // Mobile data is refreshed 2000 ms later rather than now, and any refresh already
            // queued is dropped so that only one runs.
            widget.handler.removeMessages(1001);
            widget.handler.sendEmptyMessageDelayed(1001, 2000);
        } else if (msg.what == 1004) {
            // Full rebuild through updateWidget, which also redraws the usage dial and the texts.
            WaliApplication context = WaliApplication.getInstance();
            RequestConfig pStore = PreferenceStore.getInstance();
            WigetTriffic.updateWidget(context, pStore);
        }
    }
}
