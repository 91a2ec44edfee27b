/*
 * Runs a full speed test on the Wi-Fi tab against the first listed site and checks the result
 * intent, the dial's last reading and the rating screen built from that intent. Three static
 * fields in InterfaceTools are pointed at the loopback interface's sysfs files, so the Wi-Fi byte
 * counters count this machine's own traffic. The try/finally puts the saved values back afterward.
 * The started activity is awaited by alternating real sleeps with advances of the main looper's
 * clock. `texts` and `speed` turn the view tree and a rate into the strings the screen is expected
 * to show.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.core.traffic.InterfaceTools;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Tab 2: a test against a chosen site shows the speeds its download reached, then their rating. */
@RunWith(AppTestRunner.class)
public class ActSpeedTestTest {

	/**
	 * Collects the text of every TextView depth-first, parents before children, into `out` and
	 * returns it. ActSpeedTestResultTest reuses it.
	 */
	static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * Rates above 1048576 B/s are shown in MB, others in KB, both with two decimals. 1048576
	 * itself gives "1024.00 KB/S".
	 */
	private static String speed(long bytesPerSecond) {
		return bytesPerSecond > 1048576 ? String.format("%.2f MB/S", bytesPerSecond / 1048576.0)
				: String.format("%.2f KB/S", bytesPerSecond / 1024.0);
	}

	@Test
	public void aSiteTestShowsTheSpeedsItsDownloadReachedThenTheirRating() throws Exception {
		StandIns.start();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active Wi-Fi connection makes the tab run its Wi-Fi test, so the result carries
		// is_2g3g false and the tab shows "WiFi".
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// On this machine the device's link to the stand-in sites is the loopback interface: its
		// kernel counters are the ones the Wi-Fi test reads.
		String[] counters = { "activeWifiDir", "wifiRxFile", "wifiTxFile" };
		// The original field values, kept so the finally block can restore them.
		Object[] saved = new Object[counters.length];
		File lo = new File("/sys/class/net/lo/");
		// Entries line up with `counters` by index: the interface directory, then its rx and tx
		// byte counts.
		File[] loopback = { lo, new File(lo, "statistics/rx_bytes"), new File(lo, "statistics/tx_bytes") };
		for (int i = 0; i < counters.length; i++) {
			saved[i] = ReflectionHelpers.getStaticField(InterfaceTools.class, counters[i]);
			ReflectionHelpers.setStaticField(InterfaceTools.class, counters[i], loopback[i]);
		}
		try {
			// Total bytes counted on the interface before the test, subtracted afterward to get
			// what the test moved.
			long before = InterfaceTools.getWifiTotalBytes(app);
			ActSpeedTest tab = Robolectric.buildActivity(ActSpeedTest.class).setup().get();
			// View id 2 opens the site list. Picking item 0 should make selected_website_id 0.
			tab.speedTestLayout.findViewById(2).performClick();
			AlertDialog sites = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(sites).clickOnItem(0);

			Intent result = null;
			// Up to 300 rounds, each sleeping 100 ms of real time and advancing the looper by 500
			// ms, until the result activity is started.
			for (int i = 0; i < 300 && result == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				result = shadowOf(tab).getNextStartedActivity();
			}
			long counted = InterfaceTools.getWifiTotalBytes(app) - before;
			assertNotNull(result);
			long size = result.getLongExtra("download_size", 0);
			long average = result.getLongExtra("avg_speed", 0);
			assertEquals(0, result.getIntExtra("selected_website_id", -1));
			assertFalse(result.getBooleanExtra("is_2g3g", true));
			// at least one copy of the site's 1 MiB file, and no more than the interface counted
			assertTrue(size >= 1 << 20 && size <= counted);
			// the test lasts 6 s
			assertEquals(6.0, (double) size / average, 1.0);
			// the dial's last reading is that average; the link shows again
			List<String> shown = texts(tab.speedTestLayout, new ArrayList<String>());
			// The dial is expected to show exactly the average the intent carries, in the `speed`
			// format.
			assertTrue(shown.toString(), shown.contains(speed(average)));
			assertTrue(shown.contains("WiFi"));

			// loopback runs faster than the top level (840 KB/s) and than every Wi-Fi user
			assertTrue(average > 4194304);
			// 4194304 B/s is 4 MiB/s. The same result intent is then fed to the rating screen.
			ActSpeedTestResult rating = Robolectric.buildActivity(ActSpeedTestResult.class, result).setup().get();
			shown = texts(rating.getWindow().getDecorView(), new ArrayList<String>());
			// The rating screen formats MB as "%.2fMB/s" with no space, unlike the dial's "MB/S".
			assertTrue(shown.toString(), shown.contains(String.format("%.2fMB/s（飞碟速度）", average / 1048576.0)));
			assertTrue(shown.contains("网速飞快，击败了全国99％的用户"));
			assertTrue(shown.contains("看高清视频毫无压力"));
		} finally {
			for (int i = 0; i < counters.length; i++) {
				// Restored even when an assertion fails, so later tests read the real counter
				// files.
				ReflectionHelpers.setStaticField(InterfaceTools.class, counters[i], saved[i]);
			}
		}
	}
}
