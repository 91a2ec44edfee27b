package com.evteria.NetworkAssistant.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.PackageDayActivity;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocaleHelper;

/** The older traffic service's target commands, run as the system starts the service. */
@RunWith(AppTestRunner.class)
public class NetWorkServiceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private NetWorkService start(Intent command) {
		// Runs create and then onStartCommand with flags 0 and start id 1. Idling the main looper
		// afterwards runs what the command posted, so callers can assert right after this returns.
		NetWorkService service = Robolectric.buildService(NetWorkService.class, command).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private int rows(android.net.Uri uri) {
		// Counts every row at the URI, with no selection.
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void calibrationSetsTheCycleTotal() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ContentValues today = new ContentValues();
		today.put("date", LocaleHelper.formatDate(Calendar.getInstance()));
		// 1000 received plus 24 sent makes today's row 1024 bytes.
		today.put("received", 1000L);
		today.put("sent", 24L);
		context.getContentResolver().insert(TrafficProvider.networkUri, today);
		// Calibrating to 5 MB keeps today's 1024 bytes and makes the earlier part the rest: 5 242
		// 880 − 1024 = 5 241 856.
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
		// The read defaults to 1, so a missing write of 15 fails the check.
		assertEquals(15, PreferenceManager.getDefaultSharedPreferences(context).getInt("traffic_balance_day", 1));
		start(new Intent().putExtra("target", "package_clear_month"));
		// Each clear target empties only its own table: the day wifi row survives the month clear.
		assertEquals(0, rows(TrafficProvider.monthPackageUri));
		assertEquals(1, rows(TrafficProvider.dayPackageWifiUri));
		start(new Intent().putExtra("target", "package_clear_month_wifi"));
		assertEquals(0, rows(TrafficProvider.dayPackageWifiUri));
		start(new Intent().putExtra("target", "package_clear_day"));
		assertEquals(0, rows(TrafficProvider.dayPackageAllUri));
	}

	/**
	 * A boot starts the service, which counts what the mobile interface gains into network.db; the
	 * daily list shows it. The interface's counter files (sysfs on a device) are the test's.
	 */
	@Test
	public void bootStartsTheCountingThatTheDailyListShows() throws Exception {
		// Drains the services already started, so the search below finds the start that the boot
		// broadcast caused rather than an earlier one.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
			// the application's own start of the service
		}
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The boot may start other services first, so this skips ahead to NetWorkService's intent.
		while (!started.getComponent().getClassName().equals(NetWorkService.class.getName())) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}

		File dir = Files.createTempDirectory("rmnet").toFile();
		// Baseline values for both counters, written before the service starts.
		write(new File(dir, "rx_bytes"), 1000);
		write(new File(dir, "tx_bytes"), 1000);
		ReflectionHelpers.setStaticField(InterfaceTools.class, "activeMobileDir", dir);
		ReflectionHelpers.setStaticField(InterfaceTools.class, "mobileRxFile", new File(dir, "rx_bytes"));
		ReflectionHelpers.setStaticField(InterfaceTools.class, "mobileTxFile", new File(dir, "tx_bytes"));
		NetWorkService service = start(started);
		// rx grows by 2 MB. One poll interval of main-looper time lets the worker read the new
		// value.
		write(new File(dir, "rx_bytes"), 1000 + 2L * 1024 * 1024);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrafficWorker.pollInterval));
		assertTrue(service.isAllMonitorsOk());

		PackageDayActivity screen = Robolectric.setupActivity(PackageDayActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// 2 × 1024 × 1024 bytes gained shows as 2.00MB in the first entry of the daily list.
		assertEquals("2.00MB", ReflectionHelpers.<List<String>>getField(screen, "trafficList").get(0));
	}

	/** Once started, the service asks the server for a newer version and tells the dashboard of it. */
	@Test
	public void startingChecksForUpdatesAtTheServer() throws Exception {
		StandIns.start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putString("UID", "100001").commit();
		final List<Intent> told = new ArrayList<Intent>();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiver, Intent intent) {
				told.add(intent);
			}
		}, new IntentFilter(ServiceHandler.ACTION_UPDATE));
		start(new Intent());
		// Waits at most 200 × 50 ms = 10 s. Sleeping gives work off the main thread time, and
		// idling delivers what it posted. If no broadcast arrives, get(0) below throws and the
		// test fails.
		for (int i = 0; i < 200 && told.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(told.get(0).getStringExtra("DownloadPath"));
		assertTrue(prefs.getBoolean("change_more_update", false));
	}

	/**
	 * Writes one number and a newline, the format of an interface counter file.
	 */
	private static void write(File file, long value) throws Exception {
		FileWriter writer = new FileWriter(file);
		writer.write(value + "\n");
		writer.close();
	}
}
