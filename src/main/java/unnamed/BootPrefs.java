package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

/**
 * The older firewall screen's settings, kept in "DroidWallPrefs" like AppManager's: the on/off
 * state ("Enabled", the same flag AppManager reads) and, in blacklist mode, the uids blocked on
 * mobile data ("AllowedUids3G") and on Wi-Fi ("AllowedUidsWifi"), '|'-separated. Rules are put
 * in place with iptables through the root shell.
 */
public final class BootPrefs {
	private static final String PREFS = "DroidWallPrefs";
	private static final String MOBILE_UIDS = "AllowedUids3G";
	private static final String WIFI_UIDS = "AllowedUidsWifi";

	private static boolean wallActive;

	private BootPrefs() {
	}

	/** An app (all packages of one uid) with its two block switches. */
	public static final class AppInfo {
		int uid;
		String label;
		Drawable icon;
		public boolean mobileBlocked;
		public boolean wifiBlocked;

		public Drawable getIcon() {
			return icon;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public static boolean isWallActive(Context context) {
		return AppManager.isEnabled(context);
	}

	public static void setWallState(Context context, boolean enabled) {
		AppManager.setEnabled(context, enabled);
	}

	/** Marks that the firewall screen has been set up in this process. */
	public static void setWallActive(Context context, boolean active) {
		wallActive = active;
	}

	/** The apps allowed to use the network, with their saved block switches. */
	public static AppInfo[] getApps(Context context) {
		AppInfo2[] apps = AppManager.loadApps(context, false);
		if (apps == null) {
			return new AppInfo[0];
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
		String mobile = "|" + prefs.getString(MOBILE_UIDS, "") + "|";
		String wifi = "|" + prefs.getString(WIFI_UIDS, "") + "|";
		AppInfo[] result = new AppInfo[apps.length];
		for (int i = 0; i < apps.length; i++) {
			AppInfo app = new AppInfo();
			app.uid = apps[i].uid;
			app.label = apps[i].toString().trim();
			app.icon = apps[i].icon;
			app.mobileBlocked = mobile.contains("|" + app.uid + "|");
			app.wifiBlocked = wifi.contains("|" + app.uid + "|");
			result[i] = app;
		}
		return result;
	}

	/** Saves the block switches of apps. */
	public static void saveRules(Context context, AppInfo[] apps) {
		StringBuilder mobile = new StringBuilder();
		StringBuilder wifi = new StringBuilder();
		for (AppInfo app : apps) {
			if (app.mobileBlocked) {
				mobile.append(mobile.length() > 0 ? "|" : "").append(app.uid);
			}
			if (app.wifiBlocked) {
				wifi.append(wifi.length() > 0 ? "|" : "").append(app.uid);
			}
		}
		context.getSharedPreferences(PREFS, 0).edit().putString(MOBILE_UIDS, mobile.toString())
				.putString(WIFI_UIDS, wifi.toString()).commit();
	}

	private static int runScript(Context context, String script) {
		Shell shell = new Shell(context);
		int result = shell.execScript("IPTABLES=iptables\n" + script, new StringBuffer(), true);
		shell.close();
		return result;
	}

	/**
	 * Puts the saved rules in place: traffic leaving through a mobile or Wi-Fi interface passes
	 * the chain droidwall-3g or droidwall-wifi, which rejects the blocked uids. Returns the
	 * script's exit code, Integer.MIN_VALUE without root.
	 */
	public static int applyRules(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
		StringBuilder script = new StringBuilder();
		for (String chain : new String[] { "droidwall", "droidwall-3g", "droidwall-wifi", "droidwall-reject" }) {
			script.append("$IPTABLES -L ").append(chain).append(" >/dev/null 2>&1 || $IPTABLES -N ").append(chain).append(" || exit 1\n");
			script.append("$IPTABLES -F ").append(chain).append(" || exit 2\n");
		}
		script.append("$IPTABLES -D OUTPUT -j droidwall >/dev/null 2>&1\n");
		script.append("$IPTABLES -A OUTPUT -j droidwall || exit 3\n");
		script.append("$IPTABLES -A droidwall-reject -j REJECT || exit 4\n");
		for (String itf : new String[] { "rmnet+", "pdp+", "ppp+", "ccmni+", "vsnet+", "qmi+" }) {
			script.append("$IPTABLES -A droidwall -o ").append(itf).append(" -j droidwall-3g || exit 5\n");
		}
		for (String itf : new String[] { "eth+", "tiwlan+", "wlan+", "athwlan+", "mlan+" }) {
			script.append("$IPTABLES -A droidwall -o ").append(itf).append(" -j droidwall-wifi || exit 5\n");
		}
		String[][] lists = { { "droidwall-3g", prefs.getString(MOBILE_UIDS, "") }, { "droidwall-wifi", prefs.getString(WIFI_UIDS, "") } };
		for (String[] list : lists) {
			for (String uid : list[1].split("\\|")) {
				if (uid.length() > 0) {
					script.append("$IPTABLES -A ").append(list[0]).append(" -m owner --uid-owner ").append(uid)
							.append(" -j droidwall-reject || exit 6\n");
				}
			}
		}
		return runScript(context, script.toString());
	}

	/** Empties the firewall's chains, so nothing is blocked. */
	public static int purgeRules(Context context) {
		return runScript(context, "$IPTABLES -F droidwall\n$IPTABLES -F droidwall-reject\n$IPTABLES -F droidwall-3g\n$IPTABLES -F droidwall-wifi\n");
	}
}
