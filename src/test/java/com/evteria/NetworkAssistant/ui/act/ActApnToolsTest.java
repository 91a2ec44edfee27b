/*
 * Exercises ActApnTools on a SIM whose operator code 46000 is set both on the TelephonyManager
 * shadow and as the gsm.operator.numeric property. With the SDK level forced to 13, the first test
 * creates an APN from the chooser, repairs the missing default and resets the carrier's APNs,
 * reading each result back through ApnManager. At the default SDK level, choosing an item only
 * opens an explanatory dialog and writes nothing. TelephonyCarriers.register supplies the APN
 * table, and each test closes its database.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.TelephonyCarriers;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApnInfo;
import unnamed.ApnManager;

/** The APN tools on a China Mobile SIM: create the carrier's APN, make it the default, reset. */
@RunWith(AppTestRunner.class)
public class ActApnToolsTest {
	/**
	 * The application context used for resources, system services and ApnManager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private TelephonyCarriers carriers;

	@Before
	public void chinaMobileSim() {
		// A fresh carriers table for each test; each test closes it at its end.
		carriers = TelephonyCarriers.register();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		ShadowSystemProperties.override("gsm.operator.numeric", "46000");
	}

	/**
	 * Collects every view of the given type into out, parent before children, and returns out so
	 * that callers can chain get(index).
	 */
	static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all(((ViewGroup) view).getChildAt(i), type, out);
		}
		return out;
	}

	/** The rows of the tools list: 0 creates, 1 repairs. */
	private static List<SimpleListItem> rows(ActApnTools tools) {
		return all(tools.getWindow().getDecorView(), SimpleListItem.class, new ArrayList<SimpleListItem>());
	}

	/**
	 * Polls up to 100 times. Each pass sleeps 100 ms and advances the main looper by 500 ms so
	 * that posted work and toasts run; if the expected text never comes, the assertion fails with
	 * the last toast.
	 */
	private void waitForToast(int text) throws InterruptedException {
		for (int i = 0; i < 100 && !app.getString(text).equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createsTheCarriersApnMakesItTheDefaultAndResets() throws Exception {
		// Android 3.2: apps still write the APN table
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static final field, so ReflectionHelpers overwrites it. The system property
		// is set to the same level so both report 13, and the finally block restores both.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		ShadowSystemProperties.override("ro.build.version.sdk", "13");
		try {
			ActApnTools tools = Robolectric.buildActivity(ActApnTools.class).setup().get();
			ApnManager device = new ApnManager(app);

			rows(tools).get(0).performClick();
			AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(Arrays.asList("中国移动 CMNET", "中国移动 CMWAP"), Arrays.asList(shadowOf(chooser).getItems()));
			// Item 1 is the second entry, the CMWAP APN.
			shadowOf(chooser).clickOnItem(1);
			assertEquals(app.getString(R.string.apn_create_success), ShadowToast.getTextOfLatestToast());
			Vector apns = device.getApnsForOperator();
			assertEquals(1, apns.size());
			ApnInfo cmwap = (ApnInfo) apns.get(0);
			assertEquals(Arrays.asList("cmwap", "10.0.0.172", "80", "460", "00"),
					Arrays.asList(cmwap.getApn(), cmwap.getProxy(), cmwap.getPort(), cmwap.getMcc(), cmwap.getMnc()));
			// Creating an APN does not make it the default.
			assertEquals(null, device.getDefaultApn());

			// repair: there is no default APN, so the carrier's APN the device has becomes it
			rows(tools).get(1).performClick();
			waitForToast(R.string.apn_repair_success);
			assertEquals(cmwap.getApnId(), device.getDefaultApn().getApnId());

			// reset: the carrier's APNs are added again, its first as the default
			all(tools.getWindow().getDecorView(), SimpleButton.class, new ArrayList<SimpleButton>()).get(0).performClick();
			waitForToast(R.string.apn_reset_success);
			assertEquals(3, device.getApnsForOperator().size());
			assertEquals("cmnet", device.getDefaultApn().getApn());
		} finally {
			// Restores both values, so later tests see the real SDK level.
			ShadowSystemProperties.override("ro.build.version.sdk", String.valueOf(sdk));
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
			carriers.db.close();
		}
	}

	@Test
	public void fromAndroid40ItOnlyExplainsThatAppsMayNotCreateApns() {
		ActApnTools tools = Robolectric.buildActivity(ActApnTools.class).setup().get();
		rows(tools).get(0).performClick();
		// At the default SDK level the first chooser item only opens a dialog, whose title is
		// checked, and no APN row is written.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.apn_create_ice_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(0, new ApnManager(app).getApnsForOperator().size());
		carriers.db.close();
	}
}
