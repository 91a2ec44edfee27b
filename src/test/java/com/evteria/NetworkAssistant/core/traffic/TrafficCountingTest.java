/*
 * Feeds byte counts through InterfaceTools' mobile counter files and checks where the app shows
 * them: the consume plan, the dial, the GPRS list, the notification and the widget. Before each
 * test the three static InterfaceTools fields are saved and pointed at files in a temp directory,
 * and after it they are restored. gain() writes cumulative counter values, runs one updateTraffic
 * on the monitor's counter, then idles the main looper. awaitCounterThread() is used wherever a
 * setting passes through the counter's handler thread and has to be applied before the next gain.
 */
package com.evteria.NetworkAssistant.core.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.Wiget.WigetTriffic;
import com.evteria.NetworkAssistant.ui.act.ActGPRSInfo;
import com.evteria.NetworkAssistant.ui.act.ActTrafficMonitor;
import com.evteria.NetworkAssistant.ui.control.surface.GPRSDialView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

/**
 * Traffic that the device's counters gain, as the app counts and shows it. The mobile interface's
 * counter files (sysfs on a device) are files of the test, so that the test decides what they gain.
 */
@RunWith(AppTestRunner.class)
public class TrafficCountingTest {
	private static final long MB = 1048576L;
	/**
	 * Names of the static InterfaceTools fields. The saved originals, the values in
	 * useCounterFiles and the restore all follow this index order.
	 */
	private static final String[] COUNTERS = { "activeMobileDir", "mobileRxFile", "mobileTxFile" };
	/**
	 * The fields' values from before the test, put back by deviceCounters.
	 */
	private final Object[] device = new Object[3];
	private File dir;
	/**
	 * Cumulative counter values. gain adds to them, so each file holds the running total, as an
	 * interface counter does.
	 */
	private long rx = 1;
	private long tx = 1;
	private WaliApplication app;
	private TrafficMonitor monitor;

	@Before
	public void counterFiles() throws Exception {
		app = (WaliApplication) RuntimeEnvironment.getApplication();
		monitor = app.getTrafficMonitor();
		dir = Files.createTempDirectory("rmnet").toFile();
		for (int i = 0; i < 3; i++) {
			device[i] = counter(i).get(null);
		}
		useCounterFiles();
		// A zero gain writes the starting values and runs one update, so the test's first gain is
		// measured from this baseline.
		gain(0, 0);
	}

	/** The mobile interface is the test's directory (interface detection replaces it). */
	private void useCounterFiles() throws Exception {
		File[] values = { dir, new File(dir, "rx_bytes"), new File(dir, "tx_bytes") };
		for (int i = 0; i < 3; i++) {
			counter(i).set(null, values[i]);
		}
	}

	@After
	public void deviceCounters() throws Exception {
		for (int i = 0; i < 3; i++) {
			counter(i).set(null, device[i]);
		}
	}

	private static Field counter(int i) throws Exception {
		Field field = InterfaceTools.class.getDeclaredField(COUNTERS[i]);
		// setAccessible allows get(null) and set(null, …) on the static field whatever its
		// visibility.
		field.setAccessible(true);
		return field;
	}

	/** The counters gain rx and tx bytes; then one polling round runs. */
	private void gain(long rxBytes, long txBytes) throws Exception {
		rx += rxBytes;
		tx += txBytes;
		write("rx_bytes", rx);
		write("tx_bytes", tx);
		monitor.counter.updateTraffic();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void write(String name, long value) throws Exception {
		FileWriter writer = new FileWriter(new File(dir, name));
		writer.write(value + "\n");
		writer.close();
	}

	/** Returns once the counter's thread has handled all that was sent to it before. */
	private void awaitCounterThread() throws Exception {
		final CountDownLatch handled = new CountDownLatch(1);
		// Posts a marker behind everything already queued on the counter's looper. When the marker
		// runs, all earlier messages have been handled. The wait is at most 5 s.
		new Handler(monitor.handler.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				handled.countDown();
			}
		});
		assertTrue(handled.await(5, TimeUnit.SECONDS));
	}

	private static long month(ConsumePlan plan) {
		// The cycle's use: received plus sent.
		return plan.getPeriodRxBytes() + plan.getPeriodTxBytes();
	}

	private static TextView findText(View view, String text) {
		// Depth-first search in child order. It returns the first view whose text matches exactly,
		// or null if none does.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static GPRSDialView findDial(View view) {
		// Same depth-first search as findText, matching on type.
		if (view instanceof GPRSDialView) {
			return (GPRSDialView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GPRSDialView found = findDial(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void gainedTrafficShowsInDialListNotificationAndWidget() throws Exception {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int widget = shadowOf(widgets).createWidget(WigetTriffic.class, R.layout.widget_layout);
		monitor.counter.setUsedTraffic(100 * MB);

		gain(30 * MB, 5 * MB);
		// 30 MB received plus 5 MB sent must add up to 35 MB, within 1024 bytes.
		assertEquals(35 * MB, month(monitor.getConsumePlan()), 1024);

		ActTrafficMonitor tab = Robolectric.buildActivity(ActTrafficMonitor.class).setup().get();
		// The dial's target is 35 for the 35 MB counted.
		assertEquals(35F, findDial(tab.getWindow().getDecorView()).getNeedleTarget(), 0.1F);

		ActGPRSInfo info = Robolectric.buildActivity(ActGPRSInfo.class).setup().get();
		TextView day = null;
		// Polls up to 50 × 100 ms = 5 s. Sleeping gives other threads time, and idling lets what
		// they posted reach the views.
		for (int i = 0; i < 50 && day == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			day = findText(info.getWindow().getDecorView(), "35.00MB");
		}
		assertTrue("the day's mobile traffic is listed", day != null);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id the app posts it under, and its icon's resource
		// name is checked.
		int icon = shadowOf(notifications).getNotification(65465740).icon;
		assertTrue(app.getResources().getResourceEntryName(icon).endsWith("percent3"));

		View widgetView = shadowOf(widgets).getViewFor(widget);
		// The widget's percent and month-used labels reflect the same 35 MB.
		assertEquals("35", ((TextView) widgetView.findViewById(R.id.widget_per)).getText().toString());
		assertEquals("35.00M", ((TextView) widgetView.findViewById(R.id.widget_month_used)).getText().toString());
	}

	@Test
	public void discountHoursCountHalf() throws Exception {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		PreferenceStore prefs = PreferenceStore.getInstance();
		// With begin and end both on the current hour, the next gain counts half, as the assertion
		// below shows.
		prefs.putString("mobile_discount_begin_hour", hour + ":00");
		prefs.putString("mobile_discount_end_hour", hour + ":00");
		prefs.putString("mobile_discount_onoff", "true");
		prefs.commit();
		// a counter started now reads the discount window from the settings
		monitor.counter = new TrafficManager(app);
		// Constructing the counter may re-detect the interface, so the fields are pointed at the
		// test's files again before the baseline gain.
		useCounterFiles();
		gain(0, 0);
		// what the new counter recovered from the interface it found on starting
		long start = month(monitor.getConsumePlan());
		// 10 MB gained inside the window counts as 5 MB.
		gain(8 * MB, 2 * MB);
		assertEquals(start + 5 * MB, month(monitor.getConsumePlan()), 1024);

		// the settings screen hands the window over as HHMM
		int later = (hour + 1) % 24;
		// Moves the window to the next hour, so the current hour falls outside it: 1400–1400 at
		// 13:xx, and 0–0 at 23:xx through the modulo.
		monitor.setFreeHours(later * 100, later * 100);
		// setFreeHours is handled on the counter's thread, so the test waits until it has taken
		// effect before the next gain.
		awaitCounterThread();
		gain(8 * MB, 2 * MB);
		// The next 10 MB counts in full: 5 + 10 = 15 MB over start.
		assertEquals(start + 15 * MB, month(monitor.getConsumePlan()), 1024);
	}

	@Test
	public void settingsSentTogetherAreAllApplied() throws Exception {
		// the first-set screen sends the plan and the used traffic before the counter's thread
		// has taken either
		shadowOf(monitor.handler.getLooper()).pause();
		monitor.setTotalData(200 * MB);
		monitor.useData(50 * MB);
		shadowOf(monitor.handler.getLooper()).unPause();
		awaitCounterThread();
		// The plan must survive the used-traffic message that came right after it.
		assertEquals(200 * MB, monitor.getConsumePlan().getPlanBytes());
	}
}
