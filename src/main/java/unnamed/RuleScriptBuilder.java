package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the firewall's iptables script. OUTPUT jumps to the chain droidwall, which sends traffic
 * through the mobile interfaces to droidwall-3g and through the Wi-Fi ones to droidwall-wifi;
 * droidwall-reject rejects. A rule of RuleStore is keyed by uid: enabled selects the app on the
 * mobile chain and notified on the Wi-Fi chain. In blacklist mode the selected apps are rejected,
 * in whitelist mode only they pass (prefs "DroidWallPrefs", key "BlockMode").
 */
public final class RuleScriptBuilder {

	private static final String[] CHAINS = { "droidwall", "droidwall-3g", "droidwall-wifi", "droidwall-reject" };
	private static final String[] MOBILE_INTERFACES = { "rmnet+", "pdp+", "ppp+", "ccmni+", "uwbr+", "wimax+" };
	private static final String[] WIFI_INTERFACES = { "wlan+", "tiwlan+", "eth+", "ra+" };

	private RuleScriptBuilder() {
	}

	/**
	 * Sets IPTABLES and BUSYBOX to the app's own copies in files/bin, installing them first when
	 * they are missing.
	 */
	public static String getScriptHeader(Context context) {
		BinaryInstaller.installBinaries(context);
		File bin = new File(context.getFilesDir(), "bin");
		return "IPTABLES=" + new File(bin, "iptables").getAbsolutePath() + "\n"
				+ "BUSYBOX=" + new File(bin, "busybox").getAbsolutePath() + "\n";
	}

	/**
	 * The whole script: the chains are made and emptied; the per-app rules follow only while the
	 * firewall is on. A failing step ends it with a non-zero exit.
	 */
	public static String build(Context context) {
		StringBuilder script = new StringBuilder(getScriptHeader(context));
		for (String chain : CHAINS) {
			script.append("$IPTABLES -L ").append(chain).append(" >/dev/null 2>&1 || $IPTABLES -N ").append(chain)
					.append(" || exit 1\n");
		}
		script.append("$IPTABLES -L OUTPUT | $BUSYBOX grep -q droidwall || $IPTABLES -A OUTPUT -j droidwall || exit 2\n");
		for (String chain : CHAINS) {
			script.append("$IPTABLES -F ").append(chain).append(" || exit 3\n");
		}
		script.append("$IPTABLES -A droidwall-reject -j REJECT || exit 4\n");
		for (String itf : MOBILE_INTERFACES) {
			script.append("$IPTABLES -A droidwall -o ").append(itf).append(" -j droidwall-3g || exit 5\n");
		}
		for (String itf : WIFI_INTERFACES) {
			script.append("$IPTABLES -A droidwall -o ").append(itf).append(" -j droidwall-wifi || exit 5\n");
		}
		if (!AppManager.isEnabled(context)) {
			return script.toString();
		}

		boolean whitelist = "whitelist".equals(context.getSharedPreferences("DroidWallPrefs", 0).getString("BlockMode",
				"blacklist"));
		RuleStore store = new RuleStore(context);
		store.load();
		// Sorted by uid, so that the same rules give the same script
		TreeMap<Integer, ConfigState> rules = new TreeMap<Integer, ConfigState>();
		for (Iterator it = store.getRules().entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			try {
				rules.put(Integer.valueOf((String) entry.getKey()), (ConfigState) entry.getValue());
			} catch (NumberFormatException e) {
				// not a uid
			}
		}
		appendChain(script, "droidwall-3g", store.getAllowMobile(), rules, true, whitelist);
		appendChain(script, "droidwall-wifi", store.getAllowWifi(), rules, false, whitelist);
		return script.toString();
	}

	/** all: every app is selected on this chain (the bulk toggle). */
	private static void appendChain(StringBuilder script, String chain, boolean all, TreeMap<Integer, ConfigState> rules,
			boolean mobile, boolean whitelist) {
		if (all) {
			if (!whitelist) {
				script.append("$IPTABLES -A ").append(chain).append(" -j droidwall-reject || exit 6\n");
			}
			return;
		}
		String target = whitelist ? "RETURN" : "droidwall-reject";
		for (Map.Entry<Integer, ConfigState> entry : rules.entrySet()) {
			ConfigState state = entry.getValue();
			if (mobile ? state.isEnabled() : state.isNotified()) {
				script.append("$IPTABLES -A ").append(chain).append(" -m owner --uid-owner ").append(entry.getKey())
						.append(" -j ").append(target).append(" || exit 6\n");
			}
		}
		if (whitelist) {
			script.append("$IPTABLES -A ").append(chain).append(" -j droidwall-reject || exit 6\n");
		}
	}
}
