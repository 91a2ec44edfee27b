package com.evteria.NetworkAssistant.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.ZftApplication;
import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocaleHelper;

/** The older traffic service's target commands, run as the system starts the service. */
@RunWith(AppTestRunner.class)
@Config(application = ZftApplication.class)
public class NetWorkServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private NetWorkService start(Intent command) {
		NetWorkService service = Robolectric.buildService(NetWorkService.class, command).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private int rows(android.net.Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}


	/** TrafficProvider keeps its database helper in a static field; the next test's app gets a new one. */
	@After
	public void closeTrafficDatabase() {
		TrafficProvider.TrafficDbHelper helper = ReflectionHelpers.getStaticField(TrafficProvider.class, "dbHelper");
		if (helper != null) {
			helper.close();
		}
		ReflectionHelpers.setStaticField(TrafficProvider.class, "dbHelper", null);
	}
	@Test
	public void calibrationSetsTheCycleTotal() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ContentValues today = new ContentValues();
		today.put("date", LocaleHelper.formatDate(Calendar.getInstance()));
		today.put("received", 1000L);
		today.put("sent", 24L);
		context.getContentResolver().insert(TrafficProvider.networkUri, today);
		start(new Intent().putExtra("target", "mobile_hs").putExtra("custom1", 5L * 1024 * 1024));
		assertEquals(1024L, LocaleHelper.getTodayTraffic(context));
		assertEquals(5L * 1024 * 1024, LocaleHelper.getTodayTraffic(context) + LocaleHelper.getEarlierTraffic(context, prefs));
	}

	@Test
	public void billingDayAndClearCommands() {
		ContentValues app = new ContentValues();
		app.put("package_name", "com.example.notes");
		app.put("received", 10L);
		context.getContentResolver().insert(TrafficProvider.monthPackageUri, app);
		context.getContentResolver().insert(TrafficProvider.dayPackageWifiUri, app);
		ContentValues day = new ContentValues();
		day.put("allnet", 10L);
		context.getContentResolver().insert(TrafficProvider.dayPackageAllUri, day);

		start(new Intent().putExtra("target", "mobile_bday").putExtra("custom", 15));
		assertEquals(15, PreferenceManager.getDefaultSharedPreferences(context).getInt("traffic_balance_day", 1));
		start(new Intent().putExtra("target", "package_clear_month"));
		assertEquals(0, rows(TrafficProvider.monthPackageUri));
		assertEquals(1, rows(TrafficProvider.dayPackageWifiUri));
		start(new Intent().putExtra("target", "package_clear_month_wifi"));
		assertEquals(0, rows(TrafficProvider.dayPackageWifiUri));
		start(new Intent().putExtra("target", "package_clear_day"));
		assertEquals(0, rows(TrafficProvider.dayPackageAllUri));
	}

	@Test
	public void pollRunsTheMonitors() {
		NetWorkService service = start(new Intent().putExtra("target", "net_change"));
		assertTrue(NetWorkService.getInstance() == service);
		assertTrue(service.isAllMonitorsOk());
	}
}
