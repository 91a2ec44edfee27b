/*
 * Shows a one-tap mobile data toggle whose icon follows the data connection state. A tap sends a
 * GPRS_SWITCH broadcast back to this provider, and onReceive then asks MobileDataController to
 * turn data on or off. onUpdate sets the icon from the current state and, once per process,
 * registers DataStateListener to redraw the icon on each later connection change. Both paths map
 * states alike: disconnected shows gprs_close, connected shows gprs_open, and any other state
 * shows gprs_wait.
 */
package com.evteria.NetworkAssistant.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.evteria.NetworkAssistant.MobileDataController;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ZftApplication;


public class Gprs_switch extends AppWidgetProvider {
    /**
     * As an inner class, each listener holds the provider object that created it and builds views
     * through that object's buildRemoteViews.
     */
    class DataStateListener extends PhoneStateListener {
        @Override
        public void onDataConnectionStateChanged(final int state) {
            // Without the application instance the change is dropped and the icon keeps its last
            // image.
            final ZftApplication application = ZftApplication.getInstance();

            if (application != null) {
                // The hard-coded names must match this class's package and name for the update to
                // reach this widget.
                final ComponentName myComponent = new ComponentName("com.evteria.NetworkAssistant", "com.evteria.NetworkAssistant.widget.Gprs_switch");
                switch (state) {
                case TelephonyManager.DATA_DISCONNECTED:    // 断开
                    AppWidgetManager.getInstance(application).updateAppWidget(myComponent,
                            Gprs_switch.this.buildRemoteViews(application, R.drawable.gprs_close));
                    break;
                case TelephonyManager.DATA_CONNECTING:      // 连接中
                case TelephonyManager.DATA_SUSPENDED:       // 挂起
                    AppWidgetManager.getInstance(application).updateAppWidget(myComponent,
                            Gprs_switch.this.buildRemoteViews(application, R.drawable.gprs_wait));
                    break;
                case TelephonyManager.DATA_CONNECTED:       // 已连接
                    AppWidgetManager.getInstance(application).updateAppWidget(myComponent,
                            Gprs_switch.this.buildRemoteViews(application, R.drawable.gprs_open));
                    break;

                default:
                    AppWidgetManager.getInstance(application).updateAppWidget(myComponent,
                            Gprs_switch.this.buildRemoteViews(application, R.drawable.gprs_wait));
                    break;
                }
            }
        }
    }

    /**
     * Static, so one listener outlives the provider object that registered it; it is assigned only
     * in onUpdate.
     */
    private static DataStateListener stateListener;

    /**
     * Every build reattaches the click as an explicit GPRS_SWITCH broadcast to this class with
     * request code 0, so each build yields the same PendingIntent.
     */
    private RemoteViews buildRemoteViews(final Context context, final int drawableResourceId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.gprs_widget);
        remoteViews.setImageViewResource(R.id.gprs_widget_image, drawableResourceId);

        final PendingIntent clickIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.evteria.NetworkAssistant.GPRS_SWITCH").setClass(context, Gprs_switch.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.gprs_widget_image, clickIntent);
        return remoteViews;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);

        if ("com.evteria.NetworkAssistant.GPRS_SWITCH".equals(intent.getAction())) {
            final TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final int dataState = phone.getDataState();

            // Only the settled states toggle; a tap while connecting or suspended does nothing.
            // The icon is not changed here; it follows when the registered listener reports the
            // new state.
            if (dataState == TelephonyManager.DATA_DISCONNECTED) {
                // MobileDataController picks its call by SDK level, as LinkActivity does.
                new MobileDataController(context).enableMobileData();
            } else if (dataState == TelephonyManager.DATA_CONNECTED) {
                new MobileDataController(context).disableMobileData();
            }
        }
    }

    /**
     * appWidgetIds is unused; the icon goes to all instances by component name.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final ComponentName myComponent = new ComponentName("com.evteria.NetworkAssistant", "com.evteria.NetworkAssistant.widget.Gprs_switch");
        final TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (phone.getDataState()) {
        case TelephonyManager.DATA_DISCONNECTED:
            AppWidgetManager.getInstance(context).updateAppWidget(myComponent,
                    this.buildRemoteViews(context, R.drawable.gprs_close));
            break;
        case TelephonyManager.DATA_CONNECTING:
        case TelephonyManager.DATA_SUSPENDED:
            AppWidgetManager.getInstance(context).updateAppWidget(myComponent,
                    this.buildRemoteViews(context, R.drawable.gprs_wait));
            break;
        case TelephonyManager.DATA_CONNECTED:
            AppWidgetManager.getInstance(context).updateAppWidget(myComponent,
                    this.buildRemoteViews(context, R.drawable.gprs_open));
            break;
        default:
            AppWidgetManager.getInstance(context).updateAppWidget(myComponent,
                    this.buildRemoteViews(context, R.drawable.gprs_wait));
            break;
        }

        // The null check guards registration once per process, across provider objects.
        if (this.stateListener == null) {
            this.stateListener = new DataStateListener();
            phone.listen(this.stateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }
    }

}
