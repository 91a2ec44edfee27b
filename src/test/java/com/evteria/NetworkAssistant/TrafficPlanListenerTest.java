/*
 * Drives TrafficPlanListener directly with hand-built ConsumePlan snapshots and reads back the
 * AlertDialog it shows. Each test first writes a threshold into the app settings and commits it.
 * It then feeds one update that sits exactly on the threshold and one that is a byte past it, so
 * only the crossing update shows a dialog. The over-plan case also clicks the dialog's positive
 * button, then checks both the mobile data switch and the operation log.
 */
package com.evteria.NetworkAssistant;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.core.traffic.NetworkType;
import com.evteria.NetworkAssistant.provider.OplogContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The warnings on a mobile traffic update: crossing the warning percent or the day limit shows
 * its dialog; going over the plan offers to cut mobile data, which the operation log records.
 */
@RunWith(AppTestRunner.class)
public class TrafficPlanListenerTest {
	/**
	 * Bytes in a megabyte, 1024 × 1024.
	 */
	private static final long MB = 1048576L;
	private WaliApplication app;
	private TrafficPlanListener listener;

	@Before
	public void setUp() {
		app = (WaliApplication) RuntimeEnvironment.getApplication();
		listener = new TrafficPlanListener(app);
	}

	/** A plan snapshot: today's and this month's use against the month plan. */
	private static ConsumePlan plan(long today, long month, long plan) {
		// Writes the values in the order ConsumePlan's Parcel constructor reads them. The last
		// long is plan minus month, clamped at zero: for 101 MB used of a 100 MB plan it is 0.
		// Rewinding to position 0 is needed, or the constructor would start reading after the
		// written data.
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(1);
		parcel.writeLong(today);
		parcel.writeLong(0L);
		parcel.writeLong(month);
		parcel.writeLong(0L);
		parcel.writeLong(plan);
		parcel.writeLong(Math.max(0L, plan - month));
		parcel.setDataPosition(0);
		return new ConsumePlan(parcel);
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown, which lets assertNull tell that no warning appeared.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void warningPercentCrossedShowsItsDialog() {
		app.settings.putString("mobile_warning_limit", "80");
		app.settings.commit();
		// 80 MB of 100 MB is exactly 80%, and the wifi update at 90% is not held against the
		// mobile warning, so neither of these updates shows a dialog.
		listener.onTrafficUpdated(plan(0L, 80 * MB, 100 * MB), NetworkType.mobile);
		listener.onTrafficUpdated(plan(0L, 90 * MB, 100 * MB), NetworkType.wifi);
		assertNull(dialogMessage());
		// One byte over 80% crosses the limit.
		listener.onTrafficUpdated(plan(0L, 80 * MB + 1, 100 * MB), NetworkType.mobile);
		assertTrue(dialogMessage().contains("80%"));
	}

	@Test
	public void dayLimitCrossedShowsItsDialog() {
		app.settings.putString("mobile_day_limit", String.valueOf(10 * MB));
		app.settings.commit();
		// Use exactly at the 10 MB day limit is not over it. The next update, one byte past it,
		// is.
		listener.onTrafficUpdated(plan(10 * MB, 20 * MB, 100 * MB), NetworkType.mobile);
		assertNull(dialogMessage());
		listener.onTrafficUpdated(plan(10 * MB + 1, 20 * MB, 100 * MB), NetworkType.mobile);
		assertTrue(dialogMessage().contains("10M"));
	}

	@Test
	public void overPlanConfirmCutsDataAndLogsIt() {
		app.settings.putString("action_month_over_warning", "false");
		app.settings.commit();
		// Data starts enabled, so the later check can see the confirm turn it off.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
		assertTrue(MobileDataController.isMobileDataEnabled(app));
		listener.onTrafficUpdated(plan(0L, 101 * MB, 100 * MB), NetworkType.mobile);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work that the click posted to the main looper, before the switch and the
		// log are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!MobileDataController.isMobileDataEnabled(app));
		// The row is matched on the exact log text the listener writes for the cut.
		Cursor log = app.getContentResolver().query(OplogContract.CONTENT_URI, new String[] { "log" }, "log=?",
				new String[] { "流量超限,自动断网" }, null);
		assertTrue(log.moveToFirst());
		log.close();
	}
}
