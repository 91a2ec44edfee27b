/*
 * Home-screen widget that shows mobile data use as one rendered bitmap: a needle dial, a coloured
 * plant picture and text figures for month, day, remaining, total and budget. refreshWidget reads
 * traffic totals and preferences, works out the figures and colours, and passes everything to
 * drawWidget, which paints onto a copy of the background scaled to the screen width. Then the
 * bitmap is pushed to every instance of the widget. A static enabled flag, set in onUpdate and
 * cleared in onDisabled, is shared by the system-created instances and the one from getInstance,
 * so refreshes do nothing until the host has sent an update.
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.evteria.NetworkAssistant.Main;
import com.evteria.NetworkAssistant.R;

import java.util.Calendar;

import unnamed.LocaleHelper;

public class Gprs_Remind_switch2 extends AppWidgetProvider {
	private static boolean enabled;
	private static Gprs_Remind_switch2 instance;
	/**
	 * Needle position as a percentage of the limit, capped at 105, handed to drawWidget.
	 */
	private float lastPercent = 0f;

	private Bitmap drawWidget(Bitmap bPointer, float point_percent, Bitmap bBackground,
			Bitmap bwind, Context context, int dl_used_pr, String statsDl, String statsHour_text,
			String left, String traffic_up_limit, String traffic_balance_day, String left_need,
			int type_color, int waring_color) {
		if (bPointer == null)
			return null;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The background shrinks only when it is wider than the screen minus 20 pixels; every
		// coordinate below is in unscaled background pixels.
		int selfWidth = dm.widthPixels - 20;
		int selfHeight = dm.widthPixels;

		float rate = 1f;
		int bgW = bBackground.getWidth();
		int bgH = bBackground.getHeight();
		if (selfWidth < bgW) {
			rate = (float) selfWidth / bgW;
		}
		int dx = 0;
		int dy = 0;
		// The bitmap is as wide as the screen and as tall as the scaled background.
		Bitmap overlay = Bitmap.createBitmap(selfHeight, (int) (bgH * rate),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		Canvas canvas = new Canvas(overlay);
		canvas.save();
		float mRadio = Math.min(rate, rate);
		canvas.scale(mRadio, mRadio, 0, 0);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(bBackground, dx, dy, paint);

		canvas.drawBitmap(bwind, 50, 15, paint);

		// 画表盘
		Matrix m = new Matrix();
		// 105 percent maps to 210 degrees of rotation about the needle pivot (94,10); the two
		// translations then put that pivot at (435,198) on the dial. For example, 52.5 percent
		// turns the needle 105 degrees.
		m.postRotate(point_percent / 105f * 210f, 94, 10);
		m.postTranslate(-94, -10);
		m.postTranslate(435f, 198f);
		canvas.drawBitmap(bPointer, m, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		paint.setAntiAlias(true);

		paint.setTextSize(30f);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);

		canvas.drawText("3G/GPRS", 84, 35, paint);
		paint.setTextSize(26f);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);

		canvas.drawText("本月已用", 80, 120, paint);
		// 画 本月已用

		paint.setColor(type_color);
		paint.setTextAlign(Paint.Align.RIGHT);

		canvas.drawText(statsDl, 188, 160, paint);
		// 画 本月已用多少
		String[] dity = LocaleHelper.splitDigits(dl_used_pr);
		// The last element goes in the rightmost slot (x 430) and earlier ones sit 31 pixels
		// further left each; a null array or one of any other length leaves all three slots empty.
		String d0 = "";
		String d1 = "";
		String d2 = "";
		if (dity != null) {
			if (dity.length == 1) {
				d0 = dity[0];
			}
			else if (dity.length == 2) {
				d1 = dity[0];
				d0 = dity[1];

			}
			else if (dity.length == 3) {
				d2 = dity[0];
				d1 = dity[1];
				d0 = dity[2];

			}
		}
		paint.setColor(type_color);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(d0, 430, 277, paint);
		canvas.drawText(d1, 399, 277, paint);
		canvas.drawText(d2, 368, 277, paint);

		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("今日已用", 80, 240, paint);

		paint.setColor(waring_color);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(statsHour_text, 188, 280, paint);

		// 画 提醒内容
		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("套餐余量", 68, 405, paint);

		paint.setColor(type_color);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(left, 173, 435, paint);

		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("MB", 173, 465, paint);

		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("套餐总量", 208, 405, paint);

		paint.setColor(type_color);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(traffic_up_limit, 311, 435, paint);

		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("MB", 311, 465, paint);

		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("距账单日", 348, 405, paint);

		paint.setColor(type_color);// traffic_balance_day
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(traffic_balance_day, 451, 435, paint);

		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("天", 451, 465, paint);

		// 日均预算
		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("预计需要", 488, 405, paint);

		paint.setColor(type_color);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(left_need, 588, 435, paint);

		paint.setColor(0xFF777777);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("MB", 588, 465, paint);

		return overlay;
	}

	/**
	 * Lazily creates one shared instance for code that refreshes the widget outside a broadcast.
	 */
	public static Gprs_Remind_switch2 getInstance() {
		if (instance == null)
			instance = new Gprs_Remind_switch2();
		return instance;
	}

	private int getMaxDaysInMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getActualMaximum(Calendar.DATE);
	}

	/**
	 * Returns at once unless onUpdate has run since the last onDisabled.
	 */
	public void refreshWidget(Context context, SharedPreferences shares) {
		if (!enabled)
			return;
		ComponentName mComponentName = new ComponentName(context, Gprs_Remind_switch2.class);
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews mProvider = new RemoteViews(context.getPackageName(), R.layout.appwidget2);
		PendingIntent pi = PendingIntent.getActivity(context, 0/* no requestCode */, new Intent(
				context, Main.class), PendingIntent.FLAG_UPDATE_CURRENT);
		mProvider.setOnClickPendingIntent(R.id.layout2, pi);
		long t = LocaleHelper.getTodayTraffic(context) + LocaleHelper.getEarlierTraffic(context, shares);
		long todaytraffic = LocaleHelper.getTodayTraffic(context);
		// The limit is stored in bytes and defaults to 30 MiB (31457280).
		long traffic_up_limit_i = shares.getLong("traffic_up_limit", 30 * 1024 * 1024);
		String statsDl = "";
		// Above 1 MiB the figure is shown in M with two decimals, otherwise in K; 1572864 bytes
		// gives "1.50M" and exactly 1048576 gives "1024.00K", because the test is strict.
		statsDl = (t > 1024 * 1024) ? (String.format("%.2f", t / (1024 * 1024.0)) + "M") : (String
				.format("%.2f", t / (1024.0)) + "K");
		String statsHour_text = todaytraffic > 1024 * 1024 ? String.format("%.2f", todaytraffic
				/ (1024 * 1024.0)) + "M" : String.format("%.2f", todaytraffic / 1024.0) + "K";

		// Once use reaches or passes the limit, the remainder is shown as "0.0" instead of going
		// negative.
		String left = (traffic_up_limit_i - t <= 0) ? "0.0" : String.format("%.2f",
				(traffic_up_limit_i - t) / (1024 * 1024.0));
		String traffic_up_limit = String.format("%.2f", (traffic_up_limit_i) / (1024 * 1024.0));
		int balanceDays = LocaleHelper.getCycleStartDay(shares.getInt("traffic_balance_day", 1));
		String traffic_balance_day = String.valueOf(balanceDays);
		// Daily budget is the limit divided by the days in the current month, and at least 1 so
		// the later ratio never divides by zero; 30 MiB over 30 days is 1048576 bytes, and with 10
		// days left left_need reads "10.00".
		int nDayBudget_limit = (int) (traffic_up_limit_i / getMaxDaysInMonth());
		nDayBudget_limit = (nDayBudget_limit == 0) ? 1 : nDayBudget_limit;
		int nLeft = balanceDays * nDayBudget_limit;
		String left_need = String.format("%.2f", nLeft / (1024 * 1024.0));

		// 计算表盘百分比
		float percent = lastPercent;
		// For example, 20 MiB used of 30 MiB gives 66.7, which turns the needle about 133 degrees;
		// the cap at 105 stops the needle at 210 degrees.
		float point_percent_y = (float) t / (float) traffic_up_limit_i * 100;
		// 超过警戒线 ，将指针直接超到右上角
		lastPercent = point_percent_y;
		if (lastPercent > 105) {
			lastPercent = 105;
		}

		int percent2 = 0;
		// With a zero limit, percent2 stays 0, so the green state is shown.
		if (traffic_up_limit_i != 0) {
			percent2 = (int) (((double) t / (double) traffic_up_limit_i) * 100);
		}
		int type_color = Color.GREEN;

		Bitmap bpoint = BitmapFactory.decodeResource(context.getResources(), R.drawable.pointer_small);
		Bitmap bbackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.traffic);
		Bitmap bwind = null;
		// Below 90 percent the plant and figures are green, from 90 to 99 yellow, and from 100 up
		// red; 28 MiB of 30 MiB gives 93, which is yellow.
		if (percent2 < 90) {
			bwind = BitmapFactory.decodeResource(context.getResources(), R.drawable.plant_green);
			type_color = 0xFF00FF00;

		}
		else if (percent2 >= 90 && percent2 < 100) {
			bwind = BitmapFactory.decodeResource(context.getResources(), R.drawable.plant_yellow);
			type_color = 0xFFFEDB07;

		}
		else if (percent2 >= 100) {
			bwind = BitmapFactory.decodeResource(context.getResources(), R.drawable.plant_red);
			type_color = 0xFFFF0000;

		}
		// Today's use over the daily budget colours today's figure with the same 0.9 and 1
		// thresholds.
		double dhour_yujue = (double) todaytraffic / (double) (nDayBudget_limit);
		int waring_color = Color.GREEN;
		if (dhour_yujue < 0.9) {
			waring_color = 0xFF00FF00;
		}
		else if (dhour_yujue >= 0.9 && dhour_yujue < 1) {
			waring_color = 0xFFFEDB07;
		}
		else {
			waring_color = 0xFFFF0000;
		}

		// The image is redrawn on every refresh, because a full widget update replaces all views.
		mProvider.setImageViewBitmap(R.id.imageview_point, drawWidget(bpoint, lastPercent,
				bbackground, bwind, context, percent2, statsDl, statsHour_text, left,
				traffic_up_limit, traffic_balance_day, left_need, type_color, waring_color));
		// Updating by ComponentName replaces the views of every placed instance of this widget.
		mAppWidgetManager.updateAppWidget(mComponentName, mProvider);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		enabled = false;
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Setting the flag here also lets later refreshWidget calls through getInstance draw; this
		// refresh reads the default shared preferences.
		enabled = true;
		if (enabled) {
			refreshWidget(context, PreferenceManager.getDefaultSharedPreferences(context));
		}
	}

}
