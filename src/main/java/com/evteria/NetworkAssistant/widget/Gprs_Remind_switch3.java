/*
 * Widget provider that only keeps a static flag, set in onUpdate and cleared in onDisabled, and
 * never builds or pushes any views.
 */
package com.evteria.NetworkAssistant.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class Gprs_Remind_switch3 extends AppWidgetProvider {
	private static boolean enabled;

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		enabled = false;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		enabled = true;
	}

}
