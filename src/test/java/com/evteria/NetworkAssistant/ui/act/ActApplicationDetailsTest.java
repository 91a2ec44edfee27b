/*
 * Seeds traffic rows for the browser package into the detail and summary providers, opens
 * ActFireWall, turns it on, clicks the browser's row and follows the started intent into
 * ActApplicationDetails. It checks that every seeded byte count is shown formatted and that no
 * firewall rule exists yet. It then checks that turning off the mobile switch adds a reject rule
 * for the app's uid on the 3G chain. The helpers and constants come from ActFireWallTest, whose
 * settle() waits for loader and shell threads between steps.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.provider.PackageDetailContract;
import com.evteria.NetworkAssistant.provider.PackageSummaryContract;
import com.evteria.NetworkAssistant.ui.control.item.FirewallViewHolder;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.NetStatsUtil;
import unnamed.RootedDevice;

/**
 * One app's details, opened from its row of the firewall screen: its traffic, and its switches
 * changing the rules.
 */
@RunWith(AppTestRunner.class)
public class ActApplicationDetailsTest {
	/**
	 * Set by the test and removed in tearDown.
	 */
	private RootedDevice device;

	/**
	 * Removes the device, closes the firewall's static shell if one was opened, and closes the
	 * application engine, so no state leaks into later tests.
	 */
	@After
	public void tearDown() {
		device.remove();
		if (ActFireWall.shell != null) {
			ActFireWall.shell.close();
		}
		WaliApplication.getEngine().close();
	}

	/**
	 * Inserts one traffic row with zero Wi-Fi counters and the given mobile rx and tx. The key and
	 * value name the period column: date for daily rows, month for monthly ones.
	 */
	private static void addTraffic(Context context, android.net.Uri uri, String pkg, String key, String value, long rx, long tx) {
		ContentValues values = new ContentValues();
		values.put("pkg", pkg);
		values.put(key, value);
		values.put("wifi_rx", 0L);
		values.put("wifi_tx", 0L);
		values.put("mobile_rx", rx);
		values.put("mobile_tx", tx);
		context.getContentResolver().insert(uri, values);
	}

	/**
	 * Appends the text of every TextView in the tree, depth first.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Returns the first SwitchListItem whose texts include the title. A SwitchListItem with
	 * another title returns null without its children being searched, and the parent moves on to
	 * its next child.
	 */
	private static SwitchListItem switchTitled(View view, String title) {
		if (view instanceof SwitchListItem) {
			List<String> labels = new ArrayList<String>();
			texts(view, labels);
			return labels.contains(title) ? (SwitchListItem) view : null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SwitchListItem found = switchTitled(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void showsTheAppsTrafficAndItsSwitchChangesTheRules() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Clears the static shell, so the firewall opens a new one against this test's device.
		ActFireWall.shell = null;
		ActFireWallTest.installBrowser(context);
		device = RootedDevice.install();
		Calendar now = Calendar.getInstance();
		String pkg = ActFireWallTest.PACKAGE;
		// the day's rows name the package by its hash code
		addTraffic(context, PackageDetailContract.CONTENT_URI, "" + pkg.hashCode(), "date",
				new SimpleDateFormat("yyyyMMdd").format(now.getTime()), 1000, 2000);
		addTraffic(context, PackageSummaryContract.CONTENT_URI, pkg, "month", new SimpleDateFormat("yyyyMM").format(now.getTime()),
				3 << 20, 1 << 20);
		// Moves to the first day of the previous month, so the second summary row falls in last
		// month.
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.add(Calendar.MONTH, -1);
		addTraffic(context, PackageSummaryContract.CONTENT_URI, pkg, "month", new SimpleDateFormat("yyyyMM").format(now.getTime()),
				5 << 20, 2 << 20);

		ActivityController<ActFireWall> firewall = Robolectric.buildActivity(ActFireWall.class).setup();
		ActFireWall wall = firewall.get();
		ActFireWallTest.settle();
		// onSelect(0) toggles the firewall on, and settle waits for the shell work that follows.
		wall.onSelect(0);
		ActFireWallTest.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = null;
		for (int i = 0; i < wall.firewallList.getChildCount(); i++) {
			Object tag = wall.firewallList.getChildAt(i).getTag();
			// Rows are matched by the package name held in the holder's uploadSpeed field.
			if (tag instanceof FirewallViewHolder && ActFireWallTest.PACKAGE.equals(((FirewallViewHolder) tag).uploadSpeed)) {
				row = wall.firewallList.getChildAt(i);
			}
		}
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(wall).getNextStartedActivity();
		assertEquals(ActApplicationDetails.class.getName(), next.getComponent().getClassName());
		// The firewall activity is torn down before the details open, and settle lets its threads
		// finish.
		firewall.pause().stop().destroy();
		ActFireWallTest.settle();

		ActApplicationDetails details = Robolectric.buildActivity(ActApplicationDetails.class, next).setup().get();
		ActFireWallTest.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<String> shown = new ArrayList<String>();
		texts(details.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.contains("Browser"));
		// upload is what the app sent (tx), download what it received (rx)
		for (long bytes : new long[] { 1000, 2000, 3 << 20, 1 << 20, 5 << 20, 2 << 20 }) {
			assertTrue(shown.toString(), shown.contains(NetStatsUtil.formatBytes(bytes, true, true)));
		}
		// Opening the details alone leaves the rule table empty.
		assertEquals(Collections.emptyList(), RootedDevice.firewallRules(context));

		SwitchListItem mobile = switchTitled(details.getWindow().getDecorView(),
				context.getString(com.evteria.NetworkAssistant.R.string.appdetail_control2g));
		// The mobile switch starts selected; clicking it off must add the reject rule checked
		// below.
		assertTrue(mobile.isSelected());
		mobile.getSwitchView().performClick();
		ActFireWallTest.settle();
		assertEquals(Collections.singletonList("filter -A droidwall-3g -m owner --uid-owner " + ActFireWallTest.UID
				+ " -j droidwall-reject"), RootedDevice.firewallRules(context));
	}
}
