/*
 * Runs NetworkReportTask twice with the same connectivity intent and checks that Servers.pings
 * grew by exactly one, so the second run on the same day sends no report. The last ping must carry
 * the stored UID, the expected cid and the client version string.
 */
package com.evteria.NetworkAssistant.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.stubs.Servers;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

/** The daily report reaches the log server once a day. */
@RunWith(AppTestRunner.class)
public class NetworkReportTaskTest {
	@Test
	public void dailyPingReachesTheLogServerOnce() {
		StandIns.start();
		PreferenceStore.getInstance().putString("UID", "100042");
		// Counting from the current size keeps the check valid when earlier tests have already
		// pinged.
		int before = Servers.pings().size();
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		new NetworkReportTask(change, RuntimeEnvironment.getApplication()).run();
		new NetworkReportTask(change, RuntimeEnvironment.getApplication()).run();

		List<Map<String, String>> pings = Servers.pings();
		assertEquals(before + 1, pings.size());
		Map<String, String> ping = pings.get(pings.size() - 1);
		assertEquals("100042", ping.get("uid"));
		assertEquals("1001004", ping.get("cid"));
		assertEquals("ANDROIDNET_2.4.0", ping.get("cv"));
	}
}
