/*
 * Builds the firewall's iptables script from rules saved through RuleStore and checks which exact
 * lines appear in it for each block mode. setUp saves two uid rules and turns the firewall on.
 * Each test then writes the mode into the DroidWallPrefs preferences before calling
 * RuleScriptBuilder.build, whose text is searched for whole lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The iptables script of the firewall: uid 10001 is ticked for 2G/3G, uid 10002 for Wi-Fi.
 */
@RunWith(AppTestRunner.class)
public class RuleScriptBuilderTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The second argument ticks Wi-Fi and the third ticks 2G/3G, so 10001 gets 2G/3G and 10002
		// gets Wi-Fi, as the chain assertions expect.
		RuleStore store = new RuleStore(context);
		store.setRule("10001", false, true);
		store.setRule("10002", true, false);
		// The rules must be saved, because build is given only the context and reads what was
		// stored.
		store.save();
		AppManager.setEnabled(context, true);
	}

	private void setMode(String mode) {
		// commit writes before returning, so the mode is in place when build reads it.
		context.getSharedPreferences("DroidWallPrefs", 0).edit().putString("BlockMode", mode).commit();
	}

	@Test
	public void headerNamesTheAppsOwnBinaries() {
		File bin = new File(context.getFilesDir(), "bin");
		String header = RuleScriptBuilder.getScriptHeader(context);
		assertEquals("IPTABLES=" + new File(bin, "iptables").getAbsolutePath() + "\nBUSYBOX="
				+ new File(bin, "busybox").getAbsolutePath() + "\n", header);
		// Asking for the header is also expected to leave the iptables binary executable in
		// files/bin.
		assertTrue(new File(bin, "iptables").canExecute());
	}

	@Test
	public void blacklistRejectsTheTickedAppsOnTheirChains() {
		setMode("blacklist");
		String script = RuleScriptBuilder.build(context);
		assertTrue(script.contains("$IPTABLES -A droidwall -o rmnet+ -j droidwall-3g"));
		assertTrue(script.contains("$IPTABLES -A droidwall -o wlan+ -j droidwall-wifi"));
		assertTrue(script.contains("$IPTABLES -A droidwall-3g -m owner --uid-owner 10001 -j droidwall-reject"));
		assertTrue(script.contains("$IPTABLES -A droidwall-wifi -m owner --uid-owner 10002 -j droidwall-reject"));
		// Neither uid may show up on the other network's chain.
		assertFalse(script.contains("droidwall-3g -m owner --uid-owner 10002"));
		assertFalse(script.contains("droidwall-wifi -m owner --uid-owner 10001"));
		// In blacklist mode, with no bulk block set, the 3G chain must have no catch-all reject.
		assertFalse(script.contains("$IPTABLES -A droidwall-3g -j droidwall-reject"));
	}

	@Test
	public void whitelistLetsOnlyTheTickedAppsPass() {
		setMode("whitelist");
		String script = RuleScriptBuilder.build(context);
		// In whitelist mode the ticked uid returns and everything after it is rejected; "|| exit
		// 6" stops the shell script with status 6 if appending the rule fails.
		assertTrue(script.contains("$IPTABLES -A droidwall-3g -m owner --uid-owner 10001 -j RETURN || exit 6\n"
				+ "$IPTABLES -A droidwall-3g -j droidwall-reject"));
		assertTrue(script.contains("$IPTABLES -A droidwall-wifi -m owner --uid-owner 10002 -j RETURN || exit 6\n"
				+ "$IPTABLES -A droidwall-wifi -j droidwall-reject"));
	}

	@Test
	public void bulkBlockRejectsEveryAppOnThatNetwork() {
		setMode("blacklist");
		RuleStore store = new RuleStore(context);
		// Loads the rules saved in setUp first, so the save below builds on them.
		store.load();
		store.setAllowMobile(true);
		store.save();
		String script = RuleScriptBuilder.build(context);
		// With allowMobile set in blacklist mode, the 3G chain is expected to get a catch-all
		// reject while the Wi-Fi chain does not.
		assertTrue(script.contains("$IPTABLES -A droidwall-3g -j droidwall-reject"));
		assertFalse(script.contains("$IPTABLES -A droidwall-wifi -j droidwall-reject"));
	}

	@Test
	public void withTheFirewallOffNoAppIsRejected() {
		AppManager.setEnabled(context, false);
		// With the firewall off, no per-uid owner rule may appear at all.
		assertFalse(RuleScriptBuilder.build(context).contains("--uid-owner"));
	}
}
