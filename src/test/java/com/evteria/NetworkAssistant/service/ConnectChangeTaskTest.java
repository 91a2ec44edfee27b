/*
 * Checks that a connectivity change re-applies stored firewall rules. A RuleStore rule for uid
 * 10001 is saved, the firewall is enabled through AppManager and a RootedDevice is installed.
 * ConnectChangeTask then runs with a CONNECTIVITY_CHANGE intent, and the test expects a single
 * reject line on the 3G chain.
 */
package com.evteria.NetworkAssistant.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppManager;
import unnamed.RootedDevice;
import unnamed.RuleStore;

/**
 * A change of the network re-applies the saved firewall rules.
 */
@RunWith(AppTestRunner.class)
public class ConnectChangeTaskTest {

	@Test
	public void reappliesTheSavedRules() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RuleStore store = new RuleStore(context);
		store.setRule("10001", false, true);
		store.save();
		AppManager.setEnabled(context, true);
		RootedDevice device = RootedDevice.install();
		// The finally block removes the installed RootedDevice even when the assertion fails, so
		// later tests start without it.
		try {
			new ConnectChangeTask(new Intent("android.net.conn.CONNECTIVITY_CHANGE"), context).run();
			List<String> rules = Collections.emptyList();
			// The rules may appear later, so this polls every 100 ms up to 100 times (about 10
			// seconds) and stops at the first non-empty list.
			for (int i = 0; i < 100 && rules.isEmpty(); i++) {
				Thread.sleep(100);
				rules = RootedDevice.firewallRules(context);
			}
			assertEquals(Collections.singletonList("filter -A droidwall-3g -m owner --uid-owner 10001 -j droidwall-reject"), rules);
		} finally {
			device.remove();
		}
	}
}
