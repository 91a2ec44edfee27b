/*
 * Checks the speed result screen's rating: the level named for an average speed and the percentage
 * of users it beats. `rate` builds the screen from an intent carrying a 2 MiB download size, the
 * link type and the average, then collects every text shown. Level boundaries are probed on both
 * sides. The percentages come from the `wifi_userspeed` and `gprs_userspeed` resource arrays, read
 * here so that expectations follow them.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rating of a speed: its level, and the share of users of its link it beats. */
@RunWith(AppTestRunner.class)
public class ActSpeedTestResultTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * `2L << 20` is 2097152 bytes, which the screen shows as "2.00MB". A website id of -1 is
	 * passed along with the speed.
	 */
	private static List<String> rate(long average, boolean mobile) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActSpeedTestResult.class)
				.putExtra("download_size", 2L << 20).putExtra("is_2g3g", mobile).putExtra("avg_speed", average)
				.putExtra("selected_website_id", -1);
		ActSpeedTestResult screen = Robolectric.buildActivity(ActSpeedTestResult.class, intent).setup().get();
		return ActSpeedTestTest.texts(screen.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void aLevelReachesUpToItsBound() {
		// 10240 B/s and 10241 B/s both show as "10.00KB/s" but get different levels, so each level
		// includes its own upper bound. The same holds at 840 KB/s.
		assertTrue(rate(10 * 1024, false).contains("10.00KB/s（牛车速度）"));
		assertTrue(rate(10 * 1024 + 1, false).contains("10.00KB/s（自行车速度）"));
		assertTrue(rate(100 * 1024, false).contains("100.00KB/s（摩托车速度）"));
		assertTrue(rate(840 * 1024, false).contains("840.00KB/s（飞船速度）"));
		assertTrue(rate(840 * 1024 + 1, false).contains("840.00KB/s（飞碟速度）"));
	}

	@Test
	public void theShareBeatenIsTheLinksThresholdsBelowTheSpeed() {
		// Index i of each array is the speed that beats i% of users. At index 100 the screen still
		// shows 99%, and at or below index 0 it shows 0%.
		int[] wifi = app.getResources().getIntArray(R.array.wifi_userspeed);
		int[] gprs = app.getResources().getIntArray(R.array.gprs_userspeed);
		assertTrue(rate(wifi[0] - 1, false).contains("网速较慢，仅击败了全国0％的用户"));
		assertTrue(rate(wifi[0], false).contains("网速较慢，仅击败了全国0％的用户"));
		assertTrue(rate(wifi[50], false).contains("网速不错，击败了全国50％的用户"));
		assertTrue(rate(wifi[100], false).contains("网速飞快，击败了全国99％的用户"));
		List<String> mobile = rate(gprs[20], true);
		assertTrue(mobile.contains("网速一般，击败了全国20％的用户"));
		assertTrue(mobile.contains("消耗流量：2.00MB"));
	}
}
