/*
 * Checks the two ways ProxyManager routes traffic to the local proxy on port 5466. In root mode it
 * applies rules through a Shell on a RootedDevice, and the test reads the nat OUTPUT lines back
 * from files/bin/iptables.rules. In APN mode it writes a carrier row into the TelephonyCarriers
 * provider and makes that row the default. Each test calls ProxyManager.init before getInstance.
 */
package com.evteria.NetworkAssistant.core.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.TelephonyCarriers;
import com.evteria.NetworkAssistant.StandIns;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.RootedDevice;
import unnamed.Shell;

/** The rules the proxy's two modes write: nat redirects as root, or an access point as the default. */
@RunWith(AppTestRunner.class)
public class ProxyManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rootModeRedirectsHttpToTheLocalProxyExceptThePlugin() throws Exception {
		RootedDevice device = RootedDevice.install();
		Shell shell = new Shell(context);
		try {
			// The plug-in package gets uid 10099, which the first expected rule exempts.
			StandIns.installProxyPlugin();
			ProxyManager.init(context, shell);
			assertEquals(0, ProxyManager.getInstance().applyRules(new ProxyConfig("proxy.example", "8080", true, true, null, "1"), shell));
			List<String> rules = new ArrayList<String>();
			for (String line : Files.readAllLines(new File(context.getFilesDir(), "bin/iptables.rules").toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith("nat -A OUTPUT")) {
					rules.add(line);
				}
			}
			// Order matters, because nat OUTPUT rules are matched first hit first. The plug-in's
			// RETURN must come before the redirects, or its own connections would be sent back
			// into port 5466. Port 80 and the configured port 8080 are both redirected.
			assertEquals(Arrays.asList("nat -A OUTPUT -p tcp -m owner --uid-owner 10099 -j RETURN",
					"nat -A OUTPUT -p tcp --dport 80 -j REDIRECT --to 5466",
					"nat -A OUTPUT -p tcp --dport 8080 -j REDIRECT --to 5466"), rules);
		} finally {
			// Runs even when an assertion fails, so the shell is closed and the rooted device
			// removed before later tests.
			shell.close();
			device.remove();
		}
	}

	@Test
	public void apnModeMakesAnAccessPointThroughTheLocalProxyTheDefault() {
		TelephonyCarriers.register();
		// The SIM operator set here is the operator the new APN row must carry.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		ProxyManager.init(context, new Shell(context));
		ProxyManager manager = ProxyManager.getInstance();
		// Before createApn there is no row, so the check starts out false.
		assertFalse(manager.isApnConfigured());
		assertTrue(manager.createApn());
		assertTrue(manager.isApnConfigured());
		assertTrue(manager.hasApnRecord());
		ApnInfo apn = new ApnManager(context).getDefaultApn();
		assertEquals("127.0.0.1", apn.getMmsProxy());
		assertEquals("5466", apn.getMmsPort());
		assertEquals("46000", apn.getOperator());
	}
}
