/*
 * Draws a traffic gauge for this month's usage and shows it as a bitmap in the appwidget1 layout.
 * refreshWidget adds today's and earlier traffic from LocaleHelper and compares the sum with the
 * stored traffic_up_limit. It picks a green, yellow or red dial and hands everything to drawGauge,
 * which paints the background, rotated pointer, labels and digits onto a Bitmap. onUpdate and a
 * custom broadcast carrying widget_1 = 1 both trigger a refresh, and a tap on the widget opens
 * Main.
 */
package com.evteria.NetworkAssistant.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.evteria.NetworkAssistant.Main;
import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;

public class Gprs_Remind_switch extends AppWidgetProvider {
    /**
     * Percent of the limit used, clamped to at most 105; recomputed at the start of every
     * refreshWidget call.
     */
    private float usagePercent = 0.0f;

    /**
     * 绘制流量表盘
     */
    private static Bitmap drawGauge(final Drawable pointer, final Drawable moving_boot, float flow_percentage,
            final Drawable background, final Context context, String prefixText, int color, long month_balance_long) {
        // A null pointer yields a null bitmap; the other drawables are dereferenced without a
        // check.
        if (pointer == null) {
            return null;
        }

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Content is scaled to fit the screen width minus 30dp, but the bitmap is the screen width
        // minus 20dp wide. Example: at 1080px width, density 3 and a 1200px background,
        // maxBmpPixes is 990, scale is 0.825 and the bitmap is 1020px wide.
        final int maxBmpPixes = dm.widthPixels - (int) (30 * dm.density);
        final int bgImgWidth = dm.widthPixels - (int) (20 * dm.density);

        int width = background.getIntrinsicWidth();
        int height = background.getIntrinsicHeight();
        float scale = 1.0f;

        if (maxBmpPixes < width) {
            scale = (float) maxBmpPixes / width;
        }
        // 创建画布
        Bitmap bitmap = Bitmap.createBitmap(bgImgWidth, (int) (height * scale), Config.ARGB_8888);
        Paint paint = new Paint();
        final Canvas canvas = new Canvas(bitmap);
        canvas.save();
        // All later coordinates are in unscaled units; scale stays 1 when the background already
        // fits, so nothing is enlarged.
        canvas.scale(Math.min(scale, scale), Math.min(scale, scale), 0, 0);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        // draw plant img
        background.setBounds((int) (5 * dm.density), 0, width, height);
        // The bounds start 5dp in but still end at the intrinsic width, so the background is
        // narrowed by 5dp.
        background.draw(canvas);

        canvas.save();
        // Percent maps to sweep about the hub at (250dp, 125dp): 105, the cap, turns 210 degrees
        // and 50 turns 100. The save/restore pair keeps this rotation off everything drawn
        // afterwards.
        canvas.rotate(flow_percentage / 105 * 210, (int) (250 * dm.density), (int) (125 * dm.density));

        // draw pointer
        int x = (int) (250 * dm.density - pointer.getIntrinsicWidth() + pointer.getIntrinsicHeight() / 2);
        // The pointer is centred vertically on the hub and its right end reaches half its height
        // past it, so it swings around the hub.
        int y = (int) (125 * dm.density - pointer.getIntrinsicHeight() / 2);
        pointer.setBounds(x, y, x + pointer.getIntrinsicWidth(), y + pointer.getIntrinsicHeight());
        pointer.draw(canvas);
        canvas.restore();

        canvas.save();

        // draw moving boot
        int xxx = (int) (250 * dm.density - moving_boot.getIntrinsicWidth() + moving_boot.getIntrinsicHeight() / 2);
        // Same anchoring one dp higher, but drawn outside the rotation, so it stays fixed.
        int yyy = (int) (124 * dm.density - moving_boot.getIntrinsicHeight() / 2);
        moving_boot.setBounds(xxx, yyy, xxx + moving_boot.getIntrinsicWidth(), yyy + moving_boot.getIntrinsicHeight());
        moving_boot.draw(canvas);
        canvas.restore();

        paint.setTextSize(20 * dm.density);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Align.LEFT);

        canvas.drawText(context.getResources().getString(R.string.month_used), 25 * dm.density, 75 * dm.density, paint);

        String text;
        // Uses refreshWidget's threshold so the unit matches prefixText: MB only above 1,048,576
        // bytes, KB at or below.
        if (month_balance_long > 1024 * 1024) {
            text = "MB";
        } else {
            text = "KB";
        }
        canvas.drawText(text, 102 * dm.density, 110 * dm.density, paint);
        paint.setColor(color);
        paint.setTextAlign(Align.RIGHT);

        // Right-aligned to end at 92dp, just left of the unit at 102dp, in the dial colour.
        canvas.drawText(prefixText, 92 * dm.density, 110 * dm.density, paint);

        // The percentage is truncated first, so 89.7 shows as 89. A null result, or more than
        // three parts, leaves all three digits empty and none are drawn.
        String month_bill_split[] = LocaleHelper.splitDigits((int) flow_percentage);
        String month_bill_hundreds_digit = "";
        String month_bill_tens_digit = "";
        String month_bill_ones_digit = "";
        if (month_bill_split != null) {
            // 数组末位为个位，向前依次为十位、百位
            final int count = month_bill_split.length;
            if (count != 1) {
                if (count == 2) {
                    month_bill_tens_digit = month_bill_split[0];
                    month_bill_ones_digit = month_bill_split[1];
                } else if (count == 3) {
                    month_bill_ones_digit = month_bill_split[2];
                    month_bill_tens_digit = month_bill_split[1];
                    month_bill_hundreds_digit = month_bill_split[0];
                }
            } else {
                month_bill_ones_digit = month_bill_split[0];
            }
        }
        paint.setColor(color);

        paint.setTextAlign(Align.LEFT);
        // Fixed slots: ones at 246dp, tens at 222dp, hundreds at 202dp; empty strings draw
        // nothing, so 7 shows only a ones digit.
        canvas.drawText(month_bill_ones_digit, 246 * dm.density, (175 + 9) * dm.density, paint);
        canvas.drawText(month_bill_tens_digit, 222 * dm.density, (175 + 9) * dm.density, paint);
        canvas.drawText(month_bill_hundreds_digit, 202 * dm.density, (175 + 9) * dm.density, paint);

        return bitmap;
    }

    public void refreshWidget(final Context context, final SharedPreferences sharedPreference) {
        final long month_balance_long = LocaleHelper.getTodayTraffic(context)
                + LocaleHelper.getEarlierTraffic(context, sharedPreference);
        final long traffic_up_limit = sharedPreference.getLong("traffic_up_limit", 30 * 1024 * 1024);
        String dataUsed;

        // Example: 3,145,728 bytes becomes 3.00 with MB, 524,288 bytes becomes 512.00 with KB.
        // String.format uses the default locale, so the separator may be a comma.
        if(month_balance_long > 1024 * 1024){
            dataUsed = String.format("%.2f", month_balance_long / (1024 * 1024.0));
        }else{
            dataUsed = String.format("%.2f", month_balance_long / (1024 * 1.0));
        }
        
        // 当前使用流量占上限的百分比
        usagePercent = (float) month_balance_long / traffic_up_limit * 100;
        // Example: 27 MiB of 30 MiB gives 90, a yellow dial; 33 MiB gives 110, clamped to 105 so
        // the pointer stops at full sweep. Positive usage over a zero limit gives Infinity,
        // clamped the same way.
        if (usagePercent > 105)
            usagePercent = 105;
        
        final ComponentName me = new ComponentName(context, Gprs_Remind_switch.class);
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget1);

        final Intent intent = new Intent(context, Main.class);
        intent.putExtra("everydayday_times_open", true);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent instead of
        // keeping the old ones.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout1, pendingIntent);

        // 当前已使用流量大于流量上限时指针显示为最大值
        if (usagePercent > 105) {
            usagePercent = 105;
        }
        final Drawable pointerMain = context.getResources().getDrawable(R.drawable.pointer_small);
        final Drawable movingBoot = context.getResources().getDrawable(R.drawable.pointer_main);
        // 根据流量 使用比例来定绿色格子  黄色格子 还是红色格子
        Drawable background = null;
        int color = Color.GREEN;
        // Bands: up to 80 green, above 80 up to 100 yellow, above 100 red; the text colour follows
        // the band.
        if (usagePercent <= 80) {
            background = context.getResources().getDrawable(R.drawable.plant_green);
            color = Color.GREEN;
        } else if (usagePercent > 80 && usagePercent <= 100) {
            background = context.getResources().getDrawable(R.drawable.plant_yellow);
            color = 0xfffedb07;
        } else if (usagePercent > 100) {
            background = context.getResources().getDrawable(R.drawable.plant_red);
            color = Color.RED;
        }

        final Bitmap bitmap = drawGauge(pointerMain, movingBoot, usagePercent, background, context, dataUsed, color, month_balance_long);
        remoteViews.setImageViewBitmap(R.id.imageview_point, bitmap);
        
        widgetManager.updateAppWidget(me, remoteViews);
    }

    /**
     * super.onReceive dispatches the standard widget broadcasts such as updates to onUpdate. The
     * refresh here runs only for action com.evteria.NetworkAssistant.widget.Gprs_Remind_switch
     * with int extra widget_1 equal to 1; a missing extra reads as -1 and is ignored.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        final String action = intent.getAction();

        if (action != null) {
            final int WIDGET_ID = 1;
            final int widget_id = intent.getIntExtra("widget_" + WIDGET_ID, -1);

            if (action.equals("com.evteria.NetworkAssistant.widget." + Gprs_Remind_switch.class.getSimpleName())
                    && widget_id == WIDGET_ID) {
                final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
                refreshWidget(context, sharedPreference);
            }
        }
    }

    /**
     * appWidgetIds is unused; refreshWidget updates all instances by component name.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        refreshWidget(context, sharedPreference);
    }
}
