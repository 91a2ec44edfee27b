/*
 * Tests ActFireWall with one installed app, the browser under PACKAGE and UID, which is added
 * before each test and awaited in IconCache. The tests open the screen, toggle the firewall with
 * onSelect(0) and read the resulting iptables lines through RootedDevice.firewallRules. settle()
 * follows every step that starts background work, because the loader and shell threads post their
 * results to the main looper. Without a RootedDevice the switch shows a not-root dialog instead.
 * ActApplicationDetailsTest shares the static helpers.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.control.item.FirewallViewHolder;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppEntry;
import unnamed.AppManager;
import unnamed.IconCache;
import unnamed.RootedDevice;

/**
 * The firewall screen: the device's apps, their 2G/3G boxes and the on/off switch, with the rules
 * that the stand-in iptables then holds.
 */
@RunWith(AppTestRunner.class)
public class ActFireWallTest {
	/**
	 * The browser's package and uid; expected rule strings embed the uid, as in --uid-owner 10123.
	 */
	static final String PACKAGE = "com.example.browser";
	static final int UID = 10123;

	private Context context;
	private RootedDevice device;

	/** Installs an app that may use the network, and waits until the app list has it. */
	static void installBrowser(Context context) throws Exception {
		// The non-localized label becomes the app name that listsTheInstalledApps checks, and the
		// INTERNET permission is requested and marked granted.
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionName = "2.1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		info.applicationInfo.uid = UID;
		info.applicationInfo.nonLocalizedLabel = "Browser";
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(context.getPackageManager()).installPackage(info);
		IconCache.init(context);
		// IconCache loads in the background, so this polls every 50 ms up to 100 times (about 5
		// seconds) and goes on without error if the app never appears.
		for (int i = 0; i < 100 && !hasBrowser(); i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * An entry counts only once it has a label, not just a matching package.
	 */
	private static boolean hasBrowser() {
		for (AppEntry app : IconCache.getInstance().getApps()) {
			if (PACKAGE.equals(app.getPackageName()) && app.getLabel() != null) {
				return true;
			}
		}
		return false;
	}

	/** Waits for the list loader and the firewall's shell work, then runs what they posted. */
	static void settle() throws InterruptedException {
		// Runs up to 400 rounds of 50 ms, about 20 seconds. Each round idles the main looper, then
		// scans all live threads for an AppListLoaderThread, an AppDetailsLoader or a thread named
		// firewall, and stops as soon as none is running. The final idle runs whatever those
		// threads posted just before they ended.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean running = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				running |= thread instanceof AppListLoaderThread || thread instanceof AppDetailsLoader
						|| "firewall".equals(thread.getName());
			}
			if (!running) {
				break;
			}
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first list child whose holder names PACKAGE in uploadSpeed, or null; only rows
	 * laid out as children of the list are seen.
	 */
	private static View browserRow(ActFireWall wall) {
		for (int i = 0; i < wall.firewallList.getChildCount(); i++) {
			View row = wall.firewallList.getChildAt(i);
			if (row.getTag() instanceof FirewallViewHolder && PACKAGE.equals(((FirewallViewHolder) row.getTag()).uploadSpeed)) {
				return row;
			}
		}
		return null;
	}

	static ActFireWall open() throws InterruptedException {
		ActFireWall wall = Robolectric.buildActivity(ActFireWall.class).setup().get();
		settle();
		// lays the list out
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return wall;
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The shell is static and would otherwise carry over from an earlier test.
		ActFireWall.shell = null;
		installBrowser(context);
	}

	@After
	public void tearDown() {
		// Only the tests that installed a device remove one.
		if (device != null) {
			device.remove();
		}
		if (ActFireWall.shell != null) {
			ActFireWall.shell.close();
		}
		WaliApplication.getEngine().close();
	}

	@Test
	public void listsTheInstalledApps() throws Exception {
		View row = browserRow(open());
		assertNotNull(row);
		assertEquals("Browser", ((TextView) row.findViewById(R.id.appname)).getText().toString());
	}

	@Test
	public void aTickedMobileBoxRejectsThatAppOnTheMobileChain() throws Exception {
		device = RootedDevice.install();
		ActFireWall wall = open();
		wall.onSelect(0);
		settle();
		assertTrue(AppManager.isEnabled(context));
		assertEquals(Collections.emptyList(), RootedDevice.firewallRules(context));

		// R.id.imagegprs is the mobile checkbox; ticking it changes no rule until the wall is
		// applied again.
		CheckBox mobile = (CheckBox) browserRow(wall).findViewById(R.id.imagegprs);
		mobile.performClick();
		assertTrue(mobile.isChecked());
		// off and on again applies the ticked box
		wall.onSelect(0);
		settle();
		wall.onSelect(0);
		settle();
		assertEquals(Collections.singletonList("filter -A droidwall-3g -m owner --uid-owner " + UID + " -j droidwall-reject"),
				RootedDevice.firewallRules(context));

		// A third toggle turns the wall off, and its rules are gone.
		wall.onSelect(0);
		settle();
		assertFalse(AppManager.isEnabled(context));
		assertEquals(Collections.emptyList(), RootedDevice.firewallRules(context));
	}

	@Test
	public void theSwitchTurnsTheWallOnBeforeTheAppListHasLoaded() throws Exception {
		device = RootedDevice.install();
		ActFireWall wall = open();
		// Clearing appInfos makes the screen act as if its list had not loaded yet; the switch
		// must still enable the firewall.
		wall.appInfos = null;
		wall.onSelect(0);
		settle();
		assertTrue(AppManager.isEnabled(context));
	}

	@Test
	public void anAppInstalledAfterTheListLoadedIsListedOnceHoweverOftenItIsLookedUp() throws Exception {
		IconCache cache = IconCache.getInstance();
		// Waits up to about 5 seconds for IconCache to finish loading, so the next package is
		// installed after the list exists.
		for (int i = 0; i < 100 && cache.isLoading(); i++) {
			Thread.sleep(50);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.later";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.uid = UID + 1;
		shadowOf(context.getPackageManager()).installPackage(info);
		int listed = cache.getApps().length;
		// Two lookups of the new package return equal entries and add it only once, so the count
		// grows by exactly one.
		assertEquals(cache.getAppByPackage(info.packageName), cache.getAppByPackage(info.packageName));
		assertEquals(listed + 1, cache.getApps().length);
	}

	@Test
	public void withoutRootTheNotRootDialogShows() throws Exception {
		ActFireWall wall = open();
		// No RootedDevice is installed in this test, so turning the wall on shows the dialog and
		// leaves the firewall disabled.
		wall.onSelect(0);
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.firewall_not_root_yet), shadowOf(dialog).getTitle().toString());
		assertFalse(AppManager.isEnabled(context));
		// its link opens the forum
		dialog.findViewById(3).performClick();
		Intent forum = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, forum.getAction());
		assertEquals("forum.example", forum.getData().getHost());
	}
}
