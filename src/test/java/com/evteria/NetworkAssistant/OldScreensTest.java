/*
 * Opens each of the app's older screens the way its own code opens it and checks the job it does:
 * splash, dashboard, traffic lists, firewall, speed test, update check, carrier queries, APN
 * backup, link and settings. Tests seed the traffic provider and default preferences, then drive
 * the screen and read its fields by reflection or the views directly. Screens that work on threads
 * are polled with short real sleeps between looper idles. The helpers read back what a screen
 * started, and Carriers supplies an in-memory APN table for the backup test.
 */
package com.evteria.NetworkAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evteria.NetworkAssistant.core.provider.TrafficProvider;
import com.evteria.NetworkAssistant.views.LinkView;
import com.evteria.NetworkAssistant.views.MonthTrafficView;
import com.evteria.NetworkAssistant.views.ProgressView;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BootPrefs;
import unnamed.LocaleHelper;

/** The older screens, each opened the way its code opens it and doing its job. */
@RunWith(AppTestRunner.class)
public class OldScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	/**
	 * The default locale as it was when the test object was built; tests that change it get it
	 * back in restoreLocale.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Runs only tasks that are due now, unlike a timed idle; delayed posts stay queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the screen's worker thread has started the next screen (10 s at most). */
	private static Intent waitForStart(Activity activity) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s. A null return makes the caller's getComponent()
		// throw.
		for (int i = 0; i < 200; i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** The target of the last service command the screen sent. */
	private static String lastCommand(Activity activity) {
		String target = null;
		// Drains the queue of started services and keeps the target extra of the last one; null
		// when the screen started none.
		for (Intent next = shadowOf(activity).getNextStartedService(); next != null; next = shadowOf(activity).getNextStartedService()) {
			target = next.getStringExtra("target");
		}
		return target;
	}

	/**
	 * Down and event time are both now, and the event lands on the centre of the given rectangle.
	 */
	private static void touch(View view, Rect area, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				area.exactCenterX(), area.exactCenterY(), 0));
	}

	private void addToday(Uri uri, ContentValues values) {
		// The date column comes from LocaleHelper, so the row is dated today in the app's own
		// format.
		values.put("date", LocaleHelper.formatDate(Calendar.getInstance()));
		context.getContentResolver().insert(uri, values);
	}

	@Test
	public void logoOpensTheDashboardAfterOneSecond() {
		LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Main.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void dashboardShowsTheCountersAndItsTabsOpenTheScreens() {
		ContentValues today = new ContentValues();
		// 3 MiB received against a 30 MiB limit gives 3/30 = 10 %, the dial value checked below.
		today.put("received", 3L * 1024 * 1024);
		today.put("sent", 0L);
		addToday(TrafficProvider.networkUri, today);
		prefs.edit().putLong("traffic_up_limit", 30L * 1024 * 1024).putBoolean("first_login", false).commit();
		// a decimal comma changes nothing
		Locale.setDefault(Locale.GERMANY);
		Main main = Robolectric.setupActivity(Main.class);
		idle();
		ProgressView dial = ReflectionHelpers.getField(main, "progressView");
		assertEquals(10f, dial.getDailyPercent(), 0.01f);
		// Index 0 is null, so array indices match menuBar child indices; child 0 is never clicked.
		Class<?>[] tabs = { null, PackageAppActivity.class, QWallActivity.class, SpeedActivity.class, MoreActivity.class };
		for (int i = 1; i < tabs.length; i++) {
			main.menuBar.getChildAt(i).performClick();
			assertEquals(tabs[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void dailyListShowsTheTotalsAndClears() {
		ContentValues day = new ContentValues();
		day.put("allnet", 2L * 1024 * 1024);
		addToday(TrafficProvider.dayPackageAllUri, day);
		PackageDayActivity screen = Robolectric.setupActivity(PackageDayActivity.class);
		idle();
		// The 2 MiB row is shown as 2.00MB.
		assertEquals("2.00MB", screen.trafficList.get(0));
		assertEquals(2, screen.listView.getAdapter().getCount());
		// Button 5 clears the daily list: the screen sends the package_clear_day service command
		// and empties trafficList.
		screen.onButtonClick(5);
		idle();
		assertEquals("package_clear_day", lastCommand(screen));
		assertEquals(0, screen.trafficList.size());
	}

	@Test
	public void perAppListShowsThisCyclesMobileBytes() throws InterruptedException {
		ContentValues app = new ContentValues();
		app.put("package_name", context.getPackageName());
		app.put("app_name", "Notes");
		app.put("received", 1024L * 1024);
		app.put("sent", 0L);
		// The row belongs to the cycle that starts at getCycleStart(1), formatted and with the '-'
		// separators removed.
		app.put("balance_id", LocaleHelper.formatDate(LocaleHelper.getCycleStart(1)).replace("-", ""));
		context.getContentResolver().insert(TrafficProvider.monthPackageUri, app);
		PackageAppActivity screen = Robolectric.setupActivity(PackageAppActivity.class);
		ListView list = ReflectionHelpers.getField(screen.appListView, "listView");
		// The list is filled from a worker thread; polls up to 100 × 50 ms for the adapter.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void firewallWithoutRootReportsAndStaysOff() {
		// Set before the screen is built.
		prefs.edit().putBoolean("wall_remind", false).commit();
		QWallActivity wall = Robolectric.setupActivity(QWallActivity.class);
		idle();
		assertNotNull(wall.apps);
		wall.onItemClick(null, 0);
		// 200 ms of looper time lets the delayed result of the root check run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(BootPrefs.isWallActive(wall));
		assertEquals(context.getString(R.string.firewall_not_root_content), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void speedTestPlotsTheCounterSamples() throws InterruptedException {
		StandIns.start();
		ActivityController<SpeedActivity> controller = Robolectric.buildActivity(SpeedActivity.class).setup();
		SpeedActivity speed = controller.get();
		speed.onButtonClick(1);
		// The speed table's points start at -1; the loop waits until the second sample is drawn.
		int[] points = ReflectionHelpers.getField(speed.speedTable, "points");
		for (int i = 0; i < 100 && points[1] == -1; i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(points[0] != -1 && points[1] != -1);
		// leaving mid-test: the next sample is not drawn on the released views
		controller.pause().stop().destroy();
		// Waits in real time for the next sample to arrive after the views are gone; the test
		// passes as long as nothing throws.
		Thread.sleep(1500);
		idle();
	}

	@Test
	public void moreChecksForUpdatesAtTheServer() throws InterruptedException {
		StandIns.start();
		MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
		more.findViewById(R.id.item_update).performClick();
		Intent update = waitForStart(more);
		assertEquals(QUpdateDialog.class.getName(), update.getComponent().getClassName());
		// The update dialog is started with a download path extra.
		assertNotNull(update.getStringExtra("DownloadPath"));
	}

	@Test
	public void locationQueryGetsTheCarriersCommand() throws InterruptedException {
		StandIns.start();
		QLocationActivity location = Robolectric.setupActivity(QLocationActivity.class);
		// Selects carrier 1 before the query; the command port saved for it is 10086.
		location.carrierIndex = 1;
		new LocationButtonListener(location).onClick(null);
		Intent command = waitForStart(location);
		assertEquals(QCommandActivity.class.getName(), command.getComponent().getClassName());
		assertEquals("10086", prefs.getString("CmdPort", null));
	}

	@Test
	public void commandSendsTheQuerySmsThenAsksForTheTraffic() throws Exception {
		prefs.edit().putString("CmdContent", "CXGLL").putString("CmdPort", "10086").commit();
		QCommandActivity screen = Robolectric.setupActivity(QCommandActivity.class);
		new CommandButtonListener(screen).onClick(null);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sms.getDestinationAddress());
		assertEquals("CXGLL", sms.getText());
		// Fires the sent PendingIntent with RESULT_OK, as the radio would after sending, which
		// makes the screen show its traffic prompt.
		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.builder_title5), shadowOf(dialog).getMessage());
	}

	@Test
	public void apnBackupAndRestore() {
		// Set to the Chinese locale before the APN screen opens.
		Locale.setDefault(Locale.CHINA);
		Carriers carriers = Robolectric.setupContentProvider(Carriers.class, "telephony");
		ContentValues apn = new ContentValues();
		apn.put("name", "CMNET");
		apn.put("apn", "cmnet");
		apn.put("current", 1);
		context.getContentResolver().insert(Carriers.URI, apn);
		FashtionActivity screen = Robolectric.setupActivity(FashtionActivity.class);
		screen.findViewById(R.id.btn_backup_apn).performClick();
		assertTrue(new File(context.getFilesDir(), "apnlist.xml").exists());
		// Empties the table through db directly, so only the restore button can bring the row
		// back.
		carriers.db.delete("carriers", null, null);
		screen.findViewById(R.id.btn_restore_apn).performClick();
		Cursor cursor = context.getContentResolver().query(Carriers.URI, new String[] { "apn", "current" }, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("cmnet", cursor.getString(0));
		assertEquals(1, cursor.getInt(1));
		cursor.close();
	}

	@Test
	public void linkScreenSwitchesWifiOn() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is off first, so the check below shows that the touch turned it on.
		wifi.setWifiEnabled(false);
		LinkActivity screen = Robolectric.setupActivity(LinkActivity.class);
		LinkView view = screen.linkView;
		Rect[] rows = ReflectionHelpers.getField(view, "scaledTouchRects");
		// Row 1 acts on ACTION_DOWN alone.
		touch(view, rows[1], MotionEvent.ACTION_DOWN);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void settingsSetThePlan() {
		SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
		// The scroll view's only child holds the settings rows; the loop keeps the last
		// MonthTrafficView it finds.
		ViewGroup content = (ViewGroup) screen.scrollView.getChildAt(0);
		MonthTrafficView plan = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof MonthTrafficView) {
				plan = (MonthTrafficView) content.getChildAt(i);
			}
		}
		Rect[] rows = ReflectionHelpers.getField(plan, "scaledHitRects");
		// Row 0 opens a dialog whose view is the EditText for the limit.
		touch(plan, rows[0], MotionEvent.ACTION_UP);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText("50");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// 50 typed into the dialog is stored as 50 × 1024 × 1024 = 52,428,800 bytes.
		assertEquals(50L * 1024 * 1024, prefs.getLong("traffic_up_limit", 0));
		assertEquals("mobile_tc", lastCommand(screen));
	}

	/** The device's APN table (content://telephony/carriers), which Robolectric does not have. */
	public static class Carriers extends ContentProvider {
		/**
		 * The table's URI, also used by the test for inserts and queries.
		 */
		static final Uri URI = Uri.parse("content://telephony/carriers");
		/**
		 * Package-visible so the test can clear the table without going through the resolver.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so every created provider starts with an
			// empty table.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE carriers(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, apn TEXT, type TEXT, server TEXT, proxy TEXT, port TEXT, user TEXT, password TEXT, mcc TEXT, mnc TEXT, mmsc TEXT, mmsproxy TEXT, mmsport TEXT, numeric TEXT, current INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is not read; every call uses the one carriers table.
			return db.query("carriers", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Builds the row URI from the new row id; a failed insert returns -1 and gives a URI
			// ending in /-1.
			return Uri.withAppendedPath(URI, String.valueOf(db.insert("carriers", null, values)));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("carriers", values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("carriers", selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
