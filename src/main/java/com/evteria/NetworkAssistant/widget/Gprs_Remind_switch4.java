/*
 * Fills the appwidget4 layout with text figures: this month's used traffic, today's traffic, what
 * remains of traffic_up_limit, and the billing day. A tap on the widget opens Main.
 * updateWidgetViews does all the work and is static, so it needs only a Context and preferences;
 * onUpdate and a custom broadcast carrying widget_4 = 4 both call it.
 */
package com.evteria.NetworkAssistant.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.evteria.NetworkAssistant.Main;
import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;

public class Gprs_Remind_switch4 extends AppWidgetProvider {
    /**
     * Reads traffic and preferences afresh on each call; month usage is today's traffic plus
     * earlier traffic, and the limit defaults to 30 MiB.
     */
    public static void updateWidgetViews(final Context context, final SharedPreferences sharedPreference) {
        final ComponentName me = new ComponentName(context, Gprs_Remind_switch4.class);
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget4);

        final Intent intent = new Intent();
        intent.putExtra("everydayday_times_open", true);
        intent.setClass(context, Main.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final PendingIntent pendingIntent = PendingIntent.getActivity(context, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout4, pendingIntent);

        final long day_balance_long = LocaleHelper.getTodayTraffic(context);
        final long month_balance_long = LocaleHelper.getTodayTraffic(context)
                + LocaleHelper.getEarlierTraffic(context, sharedPreference);
        final long traffic_up_limit = sharedPreference.getLong("traffic_up_limit", 30 * 1024 * 1024);

        // 剩余流量=流量上限-当前使用流量
        final long month_balance_remain = traffic_up_limit - month_balance_long;

        String ts_month_balance_remain;
        // Overuse shows as 0.0 rather than a negative number. Remaining is always in MB with one
        // decimal, even below 1 MiB: a 30 MiB limit with 10 MiB used gives 20.0, and 512 KiB left
        // gives 0.5.
        if (month_balance_remain < 0) {
            // 流量耗尽，显示为0
            ts_month_balance_remain = "0.0";
        } else {
            ts_month_balance_remain = String.format("%.1f", month_balance_remain / (1024 * 1024.0));
        }
        // The stored billing day, default 1, goes through LocaleHelper.adjustBillDay before
        // display.
        final int traffic_balance_day = LocaleHelper.adjustBillDay(sharedPreference.getInt("traffic_balance_day", 1));
        final String ts_traffic_balance_day = String.valueOf(traffic_balance_day);

        String ts_month_balance;
        // Month and today figures switch to MB only above 1,048,576 bytes; the unit labels below
        // use the same tests, so each number agrees with its unit.
        if (month_balance_long > 1024 * 1024) {
            ts_month_balance = String.format("%.1f", month_balance_long / (1024 * 1024.0));
        } else {
            ts_month_balance = String.format("%.1f", month_balance_long / (1024 * 1.0));
        }
        String ts_day_balance;
        if (day_balance_long > 1024 * 1024) {
            ts_day_balance = String.format("%.1f", day_balance_long / (1024 * 1024.0));
        } else {
            ts_day_balance = String.format("%.1f", day_balance_long / (1024 * 1.0));
        }

        if (month_balance_long > 1024 * 1024) {
            remoteViews.setTextViewText(R.id.month_ismb, "MB");
        } else {
            remoteViews.setTextViewText(R.id.month_ismb, "KB");
        }

        if (day_balance_long > 1024 * 1024) {
            remoteViews.setTextViewText(R.id.day_ismb, "MB");
        } else {
            remoteViews.setTextViewText(R.id.day_ismb, "KB");
        }

        remoteViews.setTextViewText(R.id.data_month_balance_other, ts_month_balance);
        remoteViews.setTextViewText(R.id.data_today_balance_other, ts_day_balance);
        remoteViews.setTextViewText(R.id.data_surplus_balance_other, ts_month_balance_remain);
        remoteViews.setTextViewText(R.id.data_billday_balance_other, ts_traffic_balance_day);

        widgetManager.updateAppWidget(me, remoteViews);

    }

    /**
     * onDeleted, onDisabled and onEnabled only defer to AppWidgetProvider.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        final String action = intent.getAction();

        if (action != null) {
            final int WIDGET_ID = 4;
            final int widget_id = intent.getIntExtra("widget_" + WIDGET_ID, -1);
            // The action is built from Gprs_Remind_switch's name, the same string that class
            // matches; the widget_4 extra equal to 4 selects this widget, and a missing extra
            // reads as -1.
            if (action.equals("com.evteria.NetworkAssistant.widget." + Gprs_Remind_switch.class.getSimpleName())
                    && widget_id == WIDGET_ID) {
                final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
                updateWidgetViews(context, sharedPreference);
            }
        }
    }

    /**
     * appWidgetIds is unused; updateWidgetViews updates all instances by component name.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        updateWidgetViews(context, sharedPreference);
    }
}
