/*
 * Home-screen widget provider that shows a mobile-data switch, a Wi-Fi switch and a dial of data
 * used against the plan. onEnabled and onUpdate draw the whole widget through updateWidget, and
 * onReceive queues another full redraw for any action it does not handle itself. State changes
 * take a lighter route: onReceive turns Wi-Fi and connectivity broadcasts into handler messages,
 * and DataStateListener posts delayed mobile-data refreshes. WidgetHandler handles both with
 * partial updates built by buildRemoteViews. Taps on the two switch areas come back as GPRS_SWITCH
 * and WIFI_SWITCH broadcasts that flip the matching radio.
 */
package com.evteria.NetworkAssistant.ui.Wiget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.MobileDataController;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.act.ActLogo;
import com.evteria.NetworkAssistant.ui.act.ActMain;

import unnamed.PreferenceStore;
import unnamed.RequestConfig;

public class WigetTriffic extends AppWidgetProvider {

    /**
     * Each provider instance gets its own handler. Handler's no-argument constructor binds it to
     * the looper of the thread that creates the instance, so messages run there.
     */
    Handler handler = new WidgetHandler(this);
    /**
     * Static, so only one listener is registered with TelephonyManager however many provider
     * instances exist; null means it is not yet registered.
     */
    static DataStateListener stateListener;

    /**
     * Draws the background at its intrinsic size, then a pie wedge starting at the top and
     * covering per percent. The wedge is red at 100 and above, amber from 85 and green below. The
     * sweep uses integer arithmetic: per 85 gives 85*360/100 = 306 degrees, and per above 100
     * sweeps past a full circle. The wedge box is w by w, so it stays square even when the
     * drawable's height differs from its width.
     */
    private static Bitmap createUsageBitmap(Drawable background, int per) {
        int w = background.getIntrinsicWidth();
        int h = background.getIntrinsicHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newb);
        canvas.save();
        Paint paint = new Paint();
        background.setBounds(0, 0, w, h);
        background.draw(canvas);

        canvas.save();
        if (per >= 100) {
            paint.setColor(0xFFFF1C1C);
        } else if (per >= 85) {
            paint.setColor(0xFFCEB65B);
        } else {
            paint.setColor(0xFF9DD20D);
        }
        paint.setAntiAlias(true);
        // A start angle of -90 is the top of the circle, and drawArc sweeps clockwise from there.
        canvas.drawArc(new RectF(0, 0, w, w), -90, per * 360 / 100, true, paint);
        canvas.save();

        // At exactly 100 or 0, a line is also drawn from the top centre down to the middle of the
        // square: dark at 100 and green at 0.
        if (per == 100) {
            paint.setColor(0xFF0C0C0C);
            canvas.drawLine(w / 2.0f, 0, w / 2.0f + 1, w / 2.0f, paint);
            canvas.save();
        } else if (per == 0) {
            paint.setColor(0xFF9DD20D);
            canvas.drawLine(w / 2.0f, 0, w / 2.0f + 1, w / 2.0f, paint);
            canvas.save();
        }
        return newb;
    }

    /** Sets only what updateViews holds, so the other icon, the texts and the taps stay. */
    static void partiallyUpdate(Context context, ComponentName myWidget, RemoteViews updateViews) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // From API 11, these views are merged into every existing instance of this provider. Older
        // releases replace each instance's whole layout with just these views, so any field not
        // set here falls back to the layout's defaults.
        if (android.os.Build.VERSION.SDK_INT >= 11)
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(myWidget), updateViews);
        else
            appWidgetManager.updateAppWidget(myWidget, updateViews);
    }

    /**
     * Builds a views set that holds only the icons passed as non-negative. Passing -1 leaves that
     * switch's icon and tap untouched in a partial update. Each icon that is given also re-binds
     * its tap area to the matching switch broadcast, aimed at this provider.
     */
    static RemoteViews buildRemoteViews(Context context, int gprsStateIcon, int wifiStateIcon) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        if (gprsStateIcon >= 0) {
            updateViews.setImageViewResource(R.id.widget_gprs, gprsStateIcon);
            Intent gprsIntent = new Intent("com.evteria.NetworkAssistant.GPRS_SWITCH").setClass(context, WigetTriffic.class);
            // Both switch PendingIntents use request code 0 but different actions, so the system
            // keeps them separate; FLAG_UPDATE_CURRENT reuses the existing one for each action.
            PendingIntent gprsPendingIntent = PendingIntent.getBroadcast(context, 0, gprsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateViews.setOnClickPendingIntent(R.id.widget_midbg, gprsPendingIntent);
        }

        if (wifiStateIcon >= 0) {
            updateViews.setImageViewResource(R.id.widget_wifi, wifiStateIcon);
            Intent wifiIntent = new Intent("com.evteria.NetworkAssistant.WIFI_SWITCH").setClass(context, WigetTriffic.class);
            PendingIntent wifiPendingIntent = PendingIntent.getBroadcast(context, 0, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            updateViews.setOnClickPendingIntent(R.id.widget_rightbg, wifiPendingIntent);
        }
        return updateViews;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }


    /**
     * Runs when the last instance is removed. It records that the widget is off the desktop, which
     * the flurry_baoliu branch in onReceive reads, and then ends the analytics session.
     */
    @Override
    public void onDisabled(Context context) {
        RequestConfig pStore = PreferenceStore.getInstance();
        pStore.putString("widget_on_desktop", "false");
        pStore.commit();

        FlurryAgent.logEvent("widget_delete");
        FlurryAgent.onEndSession(context);

        super.onDisabled(context);
    }


    /**
     * Runs for the first instance. It opens the analytics session and records the widget as on the
     * desktop. It then draws both icons, registers the data-state listener once and calls
     * updateWidget for the full layout, including the usage dial.
     */
    @Override
    public void onEnabled(Context context) {
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("widget");
        super.onEnabled(context);

        RequestConfig pStore = PreferenceStore.getInstance();
        pStore.putString("widget_on_desktop", "true");
        pStore.commit();

        int gprsIcon;
        int wifiIcon;
        ComponentName myWidget = new ComponentName(context, WigetTriffic.class);
        TelephonyManager tempTm_s = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This icon rule is shared with WidgetHandler and updateWidget. The mobile-data setting
        // wins; otherwise the live data state decides, with CONNECTING and SUSPENDED shown as
        // waiting.
        if (MobileDataController.isMobileDataEnabled(context)) {
            gprsIcon = R.drawable.widget_2g_on;
        } else {
            switch (tempTm_s.getDataState()) {
                case TelephonyManager.DATA_DISCONNECTED:
                    gprsIcon = R.drawable.widget_2g_off;
                    break;
                case TelephonyManager.DATA_CONNECTING:
                case TelephonyManager.DATA_SUSPENDED:
                    gprsIcon = R.drawable.widget_2g_waiting;
                    break;
                case TelephonyManager.DATA_CONNECTED:
                    gprsIcon = R.drawable.widget_2g_on;
                    break;
                default:
                    gprsIcon = R.drawable.widget_2g_off;
                    break;
            }
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Only ENABLED counts as on; ENABLING still shows the off icon.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiIcon = R.drawable.widget_wifi_on;
        } else {
            wifiIcon = R.drawable.widget_wifi_off;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews updateViews = buildRemoteViews(context, gprsIcon, wifiIcon);
        // This full update replaces the layout; updateWidget at the end of this method replaces it
        // again with every field set.
        appWidgetManager.updateAppWidget(myWidget, updateViews);

        if (null == stateListener) {
            stateListener = new DataStateListener(this);
            TelephonyManager tm_s = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm_s.listen(stateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }
        updateWidget(context, pStore);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to onUpdate, onEnabled, onDisabled and
        // onDeleted before the custom actions below are checked.
        super.onReceive(context, intent);

        RequestConfig pStore = PreferenceStore.getInstance();

        // Tap on the mobile-data area. The waiting icon is shown straight away, then data is
        // switched based on the state read before the change.
        if ("com.evteria.NetworkAssistant.GPRS_SWITCH".equals(intent.getAction())) {
            ComponentName myWidget = new ComponentName(context, WigetTriffic.class);
            TelephonyManager tempTm_s = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = tempTm_s.getDataState();

            RemoteViews updateViews = buildRemoteViews(context, R.drawable.widget_2g_waiting, -1);
            partiallyUpdate(context, myWidget, updateViews);

            // Enables data only when the live state is DISCONNECTED and the setting is off.
            // Disables it when the state is CONNECTED or the setting is on. With the setting off
            // and the state CONNECTING or SUSPENDED, neither branch runs, and the waiting icon
            // stays until a later refresh.
            if (TelephonyManager.DATA_DISCONNECTED == state && !MobileDataController.isMobileDataEnabled(context)) {
                MobileDataController controler = new MobileDataController(context);
                controler.enableMobileData();
            } else if (TelephonyManager.DATA_CONNECTED == state || MobileDataController.isMobileDataEnabled(context)) {
                MobileDataController controler = new MobileDataController(context);
                controler.disableMobileData();
            }

            FlurryAgent.logEvent("widget_2g/3g");
        } else if ("com.evteria.NetworkAssistant.WIFI_SWITCH".equals(intent.getAction())) {
            // Only settled states are toggled; a tap during ENABLING, DISABLING or UNKNOWN changes
            // nothing.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int wifiState = wifiManager.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                wifiManager.setWifiEnabled(true);
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                wifiManager.setWifiEnabled(false);
            }
            FlurryAgent.logEvent("widget_wifi");
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The intent travels in msg.obj so the handler can read the reported state. A pending
            // 1002 is removed first, so only the newest report is applied.
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = intent;
            handler.removeMessages(1002);
            handler.sendMessage(msg);
        } else if ("com.evteria.NetworkAssistant.widget.connectchange".equals(intent.getAction())) {
            // Collapses queued connectivity refreshes into one; that refresh then schedules the
            // mobile-data icon update.
            handler.removeMessages(1003);
            handler.sendEmptyMessage(1003);
        } else if ("com.evteria.NetworkAssistant.flurry_baoliu".equals(intent.getAction())) {
            // Logs only while widget_on_desktop reads true; onEnabled sets it and onDisabled
            // clears it.
            if (pStore.getBoolean("widget_on_desktop", false)) {
                FlurryAgent.logEvent("widget_baoliu");
            }
        } else {
            // Any other action, including the standard widget actions super already handled,
            // queues a full rebuild as message 1004.
            handler.sendEmptyMessage(1004);
        }
    }


    /**
     * Follows the same sequence as onEnabled without the analytics and the desktop flag: a full
     * update with both icons, one-time listener registration, then the full rebuild.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        int gprsIcon;
        int wifiIcon;
        RequestConfig pStore = PreferenceStore.getInstance();
        ComponentName myWidget = new ComponentName(context, WigetTriffic.class);
        TelephonyManager tempTm_s = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (MobileDataController.isMobileDataEnabled(context)) {
            gprsIcon = R.drawable.widget_2g_on;
        } else {
            switch (tempTm_s.getDataState()) {
                case TelephonyManager.DATA_DISCONNECTED:
                    gprsIcon = R.drawable.widget_2g_off;
                    break;
                case TelephonyManager.DATA_CONNECTING:
                case TelephonyManager.DATA_SUSPENDED:
                    gprsIcon = R.drawable.widget_2g_waiting;
                    break;
                case TelephonyManager.DATA_CONNECTED:
                    gprsIcon = R.drawable.widget_2g_on;
                    break;
                default:
                    gprsIcon = R.drawable.widget_2g_off;
                    break;
            }
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiIcon = R.drawable.widget_wifi_on;
        } else {
            wifiIcon = R.drawable.widget_wifi_off;
        }

        AppWidgetManager appWidgetManager_s = AppWidgetManager.getInstance(context);
        RemoteViews updateViews = buildRemoteViews(context, gprsIcon, wifiIcon);
        appWidgetManager_s.updateAppWidget(myWidget, updateViews);

        if (null == stateListener) {
            stateListener = new DataStateListener(this);
            TelephonyManager tm_s = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm_s.listen(stateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }
        updateWidget(context, pStore);
    }

    /**
     * Builds the complete widget from scratch and pushes it to every instance. The left area opens
     * the app, and both switch icons and their taps are set. When the traffic monitor exists, the
     * usage dial, percentage and byte texts are also filled in. Without the monitor, those usage
     * fields are not set, so this full update leaves them at the layout's defaults.
     */
    public static void updateWidget(Context context, RequestConfig pStore) {
        ComponentName myWidget = new ComponentName(context, WigetTriffic.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        Intent widgetIntent;

        // The first launch goes to ActLogo and later ones go to ActMain; isFirstLogin defaults to
        // true when unset.
        if (pStore.getBoolean("isFirstLogin", true)) {
            widgetIntent = new Intent("Widget", Uri.parse("Widget"), context, ActLogo.class);
        } else {
            widgetIntent = new Intent("Widget", Uri.parse("Widget"), context, ActMain.class);
        }
        widgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ActLogo and ActMain differ in component, so each gets its own PendingIntent despite the
        // shared request code 0.
        PendingIntent widgetPendingIntent = PendingIntent.getActivity(context, 0, widgetIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.widget_leftbg, widgetPendingIntent);

        TelephonyManager tempTm_s = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int gprsIcon;
        int wifiIcon;


        if (MobileDataController.isMobileDataEnabled(context)) {
            gprsIcon = R.drawable.widget_2g_on;
        } else {
            switch (tempTm_s.getDataState()) {
                case TelephonyManager.DATA_DISCONNECTED:
                    gprsIcon = R.drawable.widget_2g_off;
                    break;
                case TelephonyManager.DATA_CONNECTING:
                case TelephonyManager.DATA_SUSPENDED:
                    gprsIcon = R.drawable.widget_2g_waiting;
                    break;
                case TelephonyManager.DATA_CONNECTED:
                    gprsIcon = R.drawable.widget_2g_on;
                    break;
                default:
                    gprsIcon = R.drawable.widget_2g_off;
                    break;
            }
        }


        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiIcon = R.drawable.widget_wifi_on;
        } else {
            wifiIcon = R.drawable.widget_wifi_off;
        }

        updateViews.setImageViewResource(R.id.widget_gprs, gprsIcon);
        updateViews.setImageViewResource(R.id.widget_wifi, wifiIcon);

        // 2g/3g开关
        Intent gprsIntent = new Intent("com.evteria.NetworkAssistant.GPRS_SWITCH").setClass(context, WigetTriffic.class);
        PendingIntent gprsPendingIntent = PendingIntent.getBroadcast(context, 0, gprsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.widget_midbg, gprsPendingIntent);

        // wifi 开关
        Intent wifiIntent = new Intent("com.evteria.NetworkAssistant.WIFI_SWITCH").setClass(context, WigetTriffic.class);
        PendingIntent wifiPendingIntent = PendingIntent.getBroadcast(context, 0, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.widget_rightbg, wifiPendingIntent);

        WaliApplication app = WaliApplication.getInstance();
        if (null != app.getTrafficMonitor()) {
            ConsumePlan consumePlan = app.getTrafficMonitor().getConsumePlan();
            long planBytes = consumePlan.getPlanBytes();
            // A zero or negative plan means no plan is set. It is set to -1 so the branch below
            // draws an empty dial.
            if (planBytes <= 0) {
                planBytes = -1;
            }
            // Usage counts both received and sent bytes of the current period.
            long periodRxBytes = consumePlan.getPeriodRxBytes() + consumePlan.getPeriodTxBytes();

            int per = 0;
            Drawable pan = context.getResources().getDrawable(R.drawable.widget_pan);
            // No plan: a green empty dial, percentage 0, an empty total and neither overlay image.
            if (planBytes <= 0) {
                per = 0;
                updateViews.setImageViewBitmap(R.id.widget_pan, createUsageBitmap(pan, per));
                updateViews.setTextColor(R.id.widget_per, 0xFF9DD20D);
                updateViews.setTextColor(R.id.widget_month_used, 0xFF9DD20D);
                updateViews.setTextColor(R.id.widget_per_unit, 0xFF9DD20D);
                updateViews.setTextViewText(R.id.widget_per, String.valueOf(per));
                updateViews.setImageViewResource(R.id.widget_pan_over, -1);
                updateViews.setImageViewResource(R.id.widget_icon_over, -1);

                updateViews.setTextViewText(R.id.widget_month_total, "");

            } else {
                // The percentage is truncated. For example, 471859200 bytes used of a
                // 524288000-byte plan is exactly 90.0, so per is 90 and falls in the amber band.
                per = (int) (((double) periodRxBytes) / planBytes * 100);
                // A plan of exactly one byte is shown as 0 percent.
                if (1 == planBytes) {
                    per = 0;
                }
                // Over the plan: the base dial is drawn fully red and the text shows only the
                // excess. A second red wedge for the excess is drawn on a bitmap 12 px wider and
                // taller. For example, per 130 shows 30 and sweeps 30*360/100 = 108 degrees.
                if (per > 100) {
                    updateViews.setImageViewBitmap(R.id.widget_pan, createUsageBitmap(pan, per));
                    //update text
                    updateViews.setTextColor(R.id.widget_per, 0xFFAC0909);
                    updateViews.setTextColor(R.id.widget_month_used, 0xFFAC0909);
                    updateViews.setTextColor(R.id.widget_per_unit, 0xFFAC0909);
                    updateViews.setTextViewText(R.id.widget_per, String.valueOf(per - 100));
                    //update image
                    int red_w = pan.getIntrinsicWidth() + 12;
                    int red_h = pan.getIntrinsicHeight() + 12;
                    Bitmap newb = Bitmap.createBitmap(red_w, red_h, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(newb);
                    canvas.save();
                    Paint paint = new Paint();
                    paint.setColor(0xFFAC0909);
                    paint.setAntiAlias(true);
                    canvas.drawArc(new RectF(0, 0, red_w, red_w), -90, (per - 100) * 360 / 100, true, paint);
                    canvas.save();
                    updateViews.setImageViewBitmap(R.id.widget_pan_over, newb);
                    updateViews.setImageViewResource(R.id.widget_icon_over, R.drawable.ic_widget_over);
                } else if (per == 100) {
                    updateViews.setImageViewBitmap(R.id.widget_pan, createUsageBitmap(pan, per));
                    updateViews.setTextColor(R.id.widget_per, 0xFFFF1C1C);
                    updateViews.setTextColor(R.id.widget_month_used, 0xFFFF1C1C);
                    updateViews.setTextColor(R.id.widget_per_unit, 0xFFFF1C1C);
                    updateViews.setTextViewText(R.id.widget_per, String.valueOf(per));
                    updateViews.setImageViewResource(R.id.widget_pan_over, -1);
                    updateViews.setImageViewResource(R.id.widget_icon_over, R.drawable.ic_widget_reach);
                } else if (per >= 85) {
                    updateViews.setImageViewBitmap(R.id.widget_pan, createUsageBitmap(pan, per));
                    updateViews.setTextColor(R.id.widget_per, 0xFFCEB65B);
                    updateViews.setTextColor(R.id.widget_month_used, 0xFFCEB65B);
                    updateViews.setTextColor(R.id.widget_per_unit, 0xFFCEB65B);
                    updateViews.setTextViewText(R.id.widget_per, String.valueOf(per));
                    updateViews.setImageViewResource(R.id.widget_pan_over, -1);
                    updateViews.setImageViewResource(R.id.widget_icon_over, R.drawable.ic_widget_to_use_up);
                } else {
                    updateViews.setImageViewBitmap(R.id.widget_pan, createUsageBitmap(pan, per));
                    updateViews.setTextColor(R.id.widget_per, 0xFF9DD20D);
                    updateViews.setTextColor(R.id.widget_month_used, 0xFF9DD20D);
                    updateViews.setTextColor(R.id.widget_per_unit, 0xFF9DD20D);
                    updateViews.setTextViewText(R.id.widget_per, String.valueOf(per));
                    updateViews.setImageViewResource(R.id.widget_pan_over, -1);
                    updateViews.setImageViewResource(R.id.widget_icon_over, R.drawable.ic_widget_used_flux);
                }

                // The plan is shown in whole megabytes, truncated: 524288000 bytes gives /500MB.
                long monthMax = planBytes / 1048576;
                updateViews.setTextViewText(R.id.widget_month_total, String.format(" /%dMB", monthMax));
            }

            // Zero or negative usage shows 0M; otherwise the value has two decimals, so 471859200
            // bytes gives 450.00M.
            if (periodRxBytes <= 0) {
                updateViews.setTextViewText(R.id.widget_month_used, "0M");
            } else {
                double tmp = ((double) periodRxBytes) / 1048576;
                String periodRxBytes_s = String.format("%.2fM", tmp);
                updateViews.setTextViewText(R.id.widget_month_used, periodRxBytes_s);
            }
        }
        // Full update of every instance by id, replacing whatever partial icon updates were
        // applied before.
        appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(myWidget), updateViews);
    }
}
