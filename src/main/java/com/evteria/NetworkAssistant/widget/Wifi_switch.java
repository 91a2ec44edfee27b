/*
 * Shows a one-tap Wi-Fi toggle whose icon follows the Wi-Fi state. A tap sends a WIFI_SWITCH
 * broadcast to this provider, and onReceive switches WifiManager between enabled and disabled.
 * When a WIFI_STATE_CHANGED_ACTION broadcast arrives, onReceive redraws the icon from the state it
 * carries. onUpdate sets the icon from the state read directly.
 */
package com.evteria.NetworkAssistant.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

import com.evteria.NetworkAssistant.R;

public class Wifi_switch extends AppWidgetProvider {
    /**
     * The click is an explicit WIFI_SWITCH broadcast to this class with request code 0, so every
     * build yields the same PendingIntent.
     */
    private RemoteViews buildRemoteViews(final Context context, final int drawableResourceId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.wifi_widget);
        remoteViews.setImageViewResource(R.id.wifi_widget_image, drawableResourceId);

        final PendingIntent clickIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.evteria.NetworkAssistant.WIFI_SWITCH").setClass(context, Wifi_switch.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.wifi_widget_image, clickIntent);
        return remoteViews;
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);

        if ("com.evteria.NetworkAssistant.WIFI_SWITCH".equals(intent.getAction())) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final int wifi_state = wifiManager.getWifiState();
            // Only settled states toggle; while Wi-Fi is enabling, disabling or unknown a tap does
            // nothing. The icon changes later, when the state-change broadcast arrives.
            if (wifi_state == WifiManager.WIFI_STATE_DISABLED) {
                wifiManager.setWifiEnabled(true);
            } else if (wifi_state == WifiManager.WIFI_STATE_ENABLED) {
                wifiManager.setWifiEnabled(false);
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The hard-coded names must match this class's package and name for the update to
            // reach this widget.
            final ComponentName myComponent = new ComponentName("com.evteria.NetworkAssistant", "com.evteria.NetworkAssistant.widget.Wifi_switch");
            // A missing state extra counts as unknown; it and the transitional states all show
            // wifi_wait.
            final int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (wifistate) {
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_ENABLING:
            case WifiManager.WIFI_STATE_UNKNOWN:
                AppWidgetManager.getInstance(context).updateAppWidget(myComponent, this.buildRemoteViews(context, R.drawable.wifi_wait));
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                AppWidgetManager.getInstance(context).updateAppWidget(myComponent, this.buildRemoteViews(context, R.drawable.wifi_open));
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                AppWidgetManager.getInstance(context).updateAppWidget(myComponent, this.buildRemoteViews(context, R.drawable.wifi_close));
                break;
            default:
                AppWidgetManager.getInstance(context).updateAppWidget(myComponent, this.buildRemoteViews(context, R.drawable.wifi_wait));
                break;
            }
        }
    }

    /**
     * appWidgetIds is unused; all instances get wifi_open when enabled, wifi_close when disabled,
     * and wifi_wait for any other state.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final ComponentName myComponent = new ComponentName("com.evteria.NetworkAssistant", "com.evteria.NetworkAssistant.widget.Wifi_switch");
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final int wifiState = wifiManager.getWifiState();

        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            AppWidgetManager.getInstance(context).updateAppWidget(myComponent, this.buildRemoteViews(context, R.drawable.wifi_open));
        } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            AppWidgetManager.getInstance(context).updateAppWidget(myComponent, this.buildRemoteViews(context, R.drawable.wifi_close));
        } else {
            AppWidgetManager.getInstance(context).updateAppWidget(myComponent, this.buildRemoteViews(context, R.drawable.wifi_wait));
        }
    }

}
