/*
 * Runs FirewallController against a Shell and a RuleStore holding one rule for uid 10001. Results
 * come through a ProxyStateListener that queues "success", "failure" or "unsupported", and each
 * test polls that queue for up to 20 s. With RootedDevice installed, commit must write exactly one
 * iptables rule and stopFirewall must clear it. Without it, applyRules must report "unsupported"
 * and leave no rules file. The shell is closed after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Applying and flushing the rules through a root shell; the stand-in iptables in files/bin keeps
 * what they did.
 */
@RunWith(AppTestRunner.class)
public class FirewallControllerTest {
	private Context context;
	private Shell shell;
	private RuleStore store;
	/**
	 * Holds at most 4 outcomes; add throws once it is full.
	 */
	private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<String>(4);
	private final ProxyStateListener listener = new ProxyStateListener() {
		public void onUnsupported() {
			outcomes.add("unsupported");
		}

		public void onSuccess() {
			outcomes.add("success");
		}

		public void onFailure() {
			outcomes.add("failure");
		}
	};

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		shell = new Shell(context);
		store = new RuleStore(context);
		// One stored rule for uid 10001, which becomes the single expected iptables line.
		store.setRule("10001", false, true);
		AppManager.setEnabled(context, true);
	}

	@After
	public void tearDown() {
		shell.close();
	}

	@Test
	public void appliesAndFlushesTheRulesAsRoot() throws Exception {
		RootedDevice device = RootedDevice.install();
		try {
			FirewallController controller = new FirewallController(context, shell, store);
			controller.commit(listener);
			// poll returns null on timeout, which fails the comparison as well as a wrong outcome
			// would.
			assertEquals("success", outcomes.poll(20, TimeUnit.SECONDS));
			List<String> rules = RootedDevice.firewallRules(context);
			assertEquals(1, rules.size());
			// The uid from the stored rule appears in the single rule line.
			assertEquals("filter -A droidwall-3g -m owner --uid-owner 10001 -j droidwall-reject", rules.get(0));

			controller.stopFirewall(listener);
			assertEquals("success", outcomes.poll(20, TimeUnit.SECONDS));
			assertTrue(RootedDevice.firewallRules(context).isEmpty());
		} finally {
			device.remove();
		}
	}

	@Test
	public void withoutRootNothingRuns() throws Exception {
		// No RootedDevice is installed here, so the shell has no root.
		new FirewallController(context, shell, store).applyRules(listener);
		assertEquals("unsupported", outcomes.poll(20, TimeUnit.SECONDS));
		// No rules file was written under files/bin.
		assertTrue(!new File(context.getFilesDir(), "bin/iptables.rules").exists());
	}
}
