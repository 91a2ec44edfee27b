package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in (not the app's): the vendor's message servers, which the app reaches through
 * MessageSender with its MessageEncipher classes: nap.example (NapApi), zip.example (ShrinkApi),
 * cos.example (CosServer), upgrade.example (UpgradeServer) and total.example, the report address
 * it hands out for TotalReportApi. A request is a JSON RequestMessage, AES-encrypted with the key
 * that the path's MessageEncipher names and Base64-encoded; the reply is a JSON ResponseMessage
 * {MsgType, Return, Status, ...} sent back the same way. It issues and keeps one UID per device,
 * keeps every upload, builds the traffic reports from the per-app uses it is sent and the bytes
 * the compression proxy stand-in reports, and answers version checks from the Catalog.
 */
final class MessageServers implements HttpHandler {
	static final String[] HOSTS = { "nap.example", "zip.example", "cos.example", "upgrade.example", "total.example" };
	static final String COUNT_ADDRESS = "http://total.example/totalreport/report.htm";
	static final String PROXY_HOST = "proxy.example";

	/** Path of each server and the key of the MessageEncipher the app uses for it. */
	private static final Map<String, String> KEYS = new HashMap<String, String>();

	static {
		KEYS.put("/napapi/nap.htm", "REPLACE_ME_NAP16");
		KEYS.put("/shrinkapi/shrink.htm", "REPLACE_ME_KEY16");
		KEYS.put("/cosapi/cos.htm", "REPLACE_ME_COS16");
		KEYS.put("/upgradeapi/upgrade.htm", "REPLACE_ME_UPG16");
		KEYS.put("/totalreport/report.htm", "REPLACE_ME_KEY16");
	}

	/** One proxy account, as getProxyService handed it out. */
	private static final class Account {
		String password;
		String carrier;
		String pid;
	}

	/** Bytes of one site or app in one month: before and after compression, and the last use. */
	private static final class Usage {
		long before;
		long after;
		long lastUse;
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> uidByDevice = new HashMap<String, String>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	/** uid -> month -> site host -> bytes, as the compression proxy reported them. */
	private final Map<String, Map<String, Map<String, Usage>>> traffic = new HashMap<String, Map<String, Map<String, Usage>>>();
	/** uid -> package -> site host, from dataUploadService. */
	private final Map<String, Map<String, String>> appSites = new HashMap<String, Map<String, String>>();
	/** uid -> package -> last use time, from dataUploadService. */
	private final Map<String, Map<String, Long>> appUses = new HashMap<String, Map<String, Long>>();
	/** Every upload kept: MsgType -> requests as received. */
	final Map<String, List<Map<String, Object>>> uploads = new HashMap<String, List<Map<String, Object>>>();
	private int nextUid = 100001;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String key = KEYS.get(exchange.getRequestURI().getPath());
		if (key == null || !"POST".equals(exchange.getRequestMethod())) {
			Servers.reply(exchange, 404, "text/plain", "no such service".getBytes("UTF-8"));
			return;
		}
		Map<String, Object> request;
		try {
			byte[] sealed = Base64.getMimeDecoder().decode(new String(Servers.readBody(exchange), "UTF-8").trim());
			request = Json.parseObject(new String(aes(Cipher.DECRYPT_MODE, key, sealed), "UTF-8"));
		} catch (Exception e) {
			Servers.reply(exchange, 400, "text/plain", ("cannot read message: " + e).getBytes("UTF-8"));
			return;
		}
		Map<String, Object> response = answer(request);
		try {
			byte[] sealed = aes(Cipher.ENCRYPT_MODE, key, Json.write(response).getBytes("UTF-8"));
			Servers.reply(exchange, 200, "text/plain", Base64.getEncoder().encode(sealed));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static byte[] aes(int mode, String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"));
		return cipher.doFinal(data);
	}

	private static String str(Map<String, Object> map, String name) {
		Object value = map.get(name);
		return value == null ? null : value.toString();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String month(long time) {
		return new SimpleDateFormat("yyyyMM").format(new Date(time));
	}

	private static String hostOf(String url) {
		try {
			String host = URI.create(url).getHost();
			return host == null ? url : host.toLowerCase();
		} catch (IllegalArgumentException e) {
			return url;
		}
	}

	private static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	synchronized Map<String, Object> answer(Map<String, Object> q) {
		String type = str(q, "MsgType");
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("MsgType", type);
		r.put("Return", 0);
		r.put("Status", 0);
		String uid = str(q, "UID");
		boolean known = uid != null && uidByDevice.containsValue(uid);
		if ("registerService".equals(type)) {
			r.put("UID", register(q));
		} else if ("getCountAddressService".equals(type)) {
			r.put("CountAddress", COUNT_ADDRESS);
		} else if ("basicDataDownloadService".equals(type)) {
			Account account = known ? accounts.get(uid) : null;
			int sites = 0;
			for (Map<String, Map<String, Usage>> months : traffic.values()) {
				for (Map<String, Usage> hosts : months.values()) {
					sites += hosts.size();
				}
			}
			r.put("TotalUserNum", String.valueOf(uidByDevice.size()));
			r.put("TotalImageNum", String.valueOf(sites));
			r.put("TotalCloudNodeNum", "1");
			r.put("IsAlocatePort", account != null ? "1" : "0");
			r.put("Carrier", account != null ? account.carrier : "");
			r.put("PID", account != null ? account.pid : "");
		} else if (!known && !"versionUpdateService".equals(type) && !"checkSoftUpgrade".equals(type)) {
			// Every other service needs a UID this server issued.
			r.put("Return", 1);
			r.put("Status", 1002);
		} else if ("getProxyService".equals(type)) {
			Account account = accounts.get(uid);
			if (account == null) {
				account = new Account();
				account.password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
				accounts.put(uid, account);
			}
			account.carrier = str(q, "Carrier");
			account.pid = str(q, "PID");
			r.put("Username", uid);
			r.put("Password", account.password);
			r.put("Proxy", PROXY_HOST);
			r.put("ProxyPort", String.valueOf(CompressionProxy.PORT));
			r.put("ICountAdd", COUNT_ADDRESS);
		} else if ("userUaConfigUploadService".equals(type)) {
			keep(type, q);
			r.put("UID", uid);
		} else if ("dataUploadService".equals(type)) {
			String pkg = str(q, "SoftPkg");
			String url = str(q, "Url");
			if (empty(pkg) || empty(url)) {
				r.put("Return", 1);
				r.put("Status", 1001);
			} else {
				keep(type, q);
				map(appSites, uid).put(pkg, hostOf(url));
				Map<String, Long> uses = appUses.get(uid);
				if (uses == null) {
					uses = new HashMap<String, Long>();
					appUses.put(uid, uses);
				}
				uses.put(pkg, System.currentTimeMillis());
			}
		} else if ("getMonthReport".equals(type)) {
			r.put("Software", monthReport(uid, str(q, "Month")));
		} else if ("getMonthTotalReport".equals(type)) {
			Usage total = sum(monthReportUsage(uid, str(q, "Month")).values());
			r.put("BeforeShrink", String.valueOf(total.before));
			r.put("AfterShrink", String.valueOf(total.after));
			r.put("Save", round2((total.before - total.after) / 1024.0));
			r.put("SpeedUp", speedUp(total));
			r.put("LastUseTime", time(total.lastUse));
		} else if ("getTotalReport".equals(type)) {
			List<Usage> all = new ArrayList<Usage>();
			Map<String, Map<String, Usage>> months = traffic.get(uid);
			if (months != null) {
				for (Map<String, Usage> hosts : months.values()) {
					all.addAll(hosts.values());
				}
			}
			Usage total = sum(all);
			r.put("TotalSave", (int) ((total.before - total.after) / 1024));
			r.put("TotalSpeedUp", speedUp(total));
		} else if ("checkSoftUpgrade".equals(type)) {
			r.put("AppList", upgrades(q.get("AppList")));
		} else if ("versionUpdateService".equals(type) || "openAppService".equals(type)) {
			if ("openAppService".equals(type)) {
				keep(type, q);
			}
			Catalog.ClientVersion newer = Catalog.newerClient(str(q, "ClientVersion"));
			if (newer != null) {
				r.put("Status", 1310);
				r.put("ClientVersion", clientVersion(newer));
			} else {
				r.put("Status", 1312);
			}
		} else if ("applyCodeService".equals(type)) {
			if (empty(str(q, "Email")) && empty(str(q, "Msisdn"))) {
				r.put("Return", 1);
				r.put("Status", 1001);
			} else {
				keep(type, q);
			}
		} else if ("feedbackService".equals(type) || "logUploadService".equals(type)
				|| "softwareUploadService".equals(type)) {
			keep(type, q);
		} else {
			r.put("Return", 1);
			r.put("Status", 1001);
		}
		return r;
	}

	/** The UID of the device that sent q, issuing a new one for a device not seen before. */
	private String register(Map<String, Object> q) {
		String device = null;
		for (String name : new String[] { "IMEI", "MacWifi", "Mac3G", "IMSI", "UA" }) {
			if (!empty(str(q, name))) {
				device = name + ":" + str(q, name);
				break;
			}
		}
		String uid = uidByDevice.get(device);
		if (uid == null) {
			uid = String.valueOf(nextUid++);
			uidByDevice.put(device, uid);
		}
		return uid;
	}

	private void keep(String type, Map<String, Object> q) {
		List<Map<String, Object>> list = uploads.get(type);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			uploads.put(type, list);
		}
		list.add(q);
	}

	private static <V> Map<String, V> map(Map<String, Map<String, V>> outer, String key) {
		Map<String, V> inner = outer.get(key);
		if (inner == null) {
			inner = new HashMap<String, V>();
			outer.put(key, inner);
		}
		return inner;
	}

	/** True when uid holds a proxy account with this password. */
	synchronized boolean checkAccount(String uid, String password) {
		Account account = accounts.get(uid);
		return account != null && account.password.equals(password);
	}

	/** Called by the compression proxy for each reply it passed on. */
	synchronized void recordTraffic(String uid, String host, long before, long after) {
		long now = System.currentTimeMillis();
		Map<String, Usage> hosts = map(map(traffic, uid), month(now));
		Usage usage = hosts.get(host);
		if (usage == null) {
			usage = new Usage();
			hosts.put(host, usage);
		}
		usage.before += before;
		usage.after += after;
		usage.lastUse = now;
	}

	/** Per app (or per site not tied to an app) usage of one uid in one month. */
	private Map<String, Usage> monthReportUsage(String uid, String month) {
		Map<String, Usage> hosts = new HashMap<String, Usage>();
		Map<String, Map<String, Usage>> months = traffic.get(uid);
		if (months != null && months.get(month) != null) {
			hosts.putAll(months.get(month));
		}
		Map<String, Usage> apps = new LinkedHashMap<String, Usage>();
		Map<String, String> sites = appSites.get(uid);
		Map<String, Long> uses = appUses.get(uid);
		if (sites != null) {
			for (Map.Entry<String, String> e : sites.entrySet()) {
				long lastUse = uses.get(e.getKey());
				Usage site = hosts.remove(e.getValue());
				if (site == null && !month.equals(month(lastUse))) {
					continue;
				}
				Usage usage = new Usage();
				if (site != null) {
					usage.before = site.before;
					usage.after = site.after;
				}
				usage.lastUse = Math.max(lastUse, site != null ? site.lastUse : 0);
				apps.put(e.getKey(), usage);
			}
		}
		apps.putAll(hosts);
		return apps;
	}

	private List<Object> monthReport(String uid, String month) {
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, Usage> e : monthReportUsage(uid, month).entrySet()) {
			Usage u = e.getValue();
			Map<String, Object> soft = new LinkedHashMap<String, Object>();
			soft.put("SoftPkg", e.getKey());
			soft.put("BeforeShrink", String.valueOf(u.before));
			soft.put("AfterShrink", String.valueOf(u.after));
			soft.put("IsCompress", u.after < u.before);
			soft.put("IsMirror", false);
			soft.put("IsSpecial", false);
			soft.put("Save", round2((u.before - u.after) / 1024.0));
			soft.put("LastUseTime", time(u.lastUse));
			soft.put("SpeedUp", speedUp(u));
			list.add(soft);
		}
		return list;
	}

	private static Usage sum(Iterable<Usage> usages) {
		Usage total = new Usage();
		for (Usage u : usages) {
			total.before += u.before;
			total.after += u.after;
			total.lastUse = Math.max(total.lastUse, u.lastUse);
		}
		return total;
	}

	/** Share of transfer time saved (0..1; the app shows it times 100), taking time as proportional to bytes. */
	private static double speedUp(Usage u) {
		return u.before == 0 ? 0.0 : round2((u.before - u.after) / (double) u.before);
	}

	private static String time(long millis) {
		return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** Catalog apps newer than the installed ones the request lists. */
	private static List<Object> upgrades(Object appList) {
		List<Object> list = new ArrayList<Object>();
		if (!(appList instanceof List)) {
			return list;
		}
		for (Object o : (List<?>) appList) {
			if (!(o instanceof Map)) {
				continue;
			}
			Map<?, ?> installed = (Map<?, ?>) o;
			Catalog.App app = Catalog.findApp(String.valueOf(installed.get("PackageName")));
			int code;
			try {
				code = Integer.parseInt(String.valueOf(installed.get("VersionCode")));
			} catch (NumberFormatException e) {
				code = 0;
			}
			if (app == null || app.versionCode <= code) {
				continue;
			}
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("PackageName", app.packageName);
			entry.put("VersionCode", String.valueOf(app.versionCode));
			entry.put("VersionName", app.versionName);
			entry.put("SdkVersion", 4);
			entry.put("Name", app.name);
			entry.put("ShortDesc", app.shortDesc);
			entry.put("IconUrl", AppMarkets.iconUrl(AppMarkets.WALI, app));
			entry.put("ApkUrl", AppMarkets.apkUrl(AppMarkets.WALI, app));
			entry.put("LastUpdate", app.lastUpdate);
			entry.put("Size", app.apk().length);
			entry.put("Decription", app.shortDesc + " (" + app.author + ")");
			list.add(entry);
		}
		return list;
	}

	/** The ClientVersion object of the version replies; its texts are Base64, as the client reads them. */
	static Map<String, Object> clientVersion(Catalog.ClientVersion v) {
		Base64.Encoder b64 = Base64.getEncoder();
		Map<String, Object> cv = new LinkedHashMap<String, Object>();
		try {
			cv.put("VersionNumber", v.versionNumber);
			cv.put("VersionSize", String.valueOf(v.apk().length));
			cv.put("ReleaseDate", v.releaseDate);
			cv.put("DisplayPosition", "10");
			cv.put("DisplayTime", "0");
			cv.put("EffectiveDate", v.releaseDate);
			cv.put("Message", b64.encodeToString(v.message.getBytes("UTF-8")));
			cv.put("MessagePage", b64.encodeToString(v.messagePage.getBytes("UTF-8")));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Map<String, Object> file = new LinkedHashMap<String, Object>();
		file.put("DownloadPath", OldXmlServers.downloadUrl(v));
		file.put("InstallPath", "NetworkAssistant.apk");
		file.put("FileSize", String.valueOf(v.apk().length));
		cv.put("DownloadFile", file);
		List<Object> markets = new ArrayList<Object>();
		Map<String, Object> market = new LinkedHashMap<String, Object>();
		market.put("Market", "market");
		market.put("ActivePath", "com.android.vending=com.android.vending.AssetBrowserActivity");
		market.put("Params", "market://details?id=com.evteria.NetworkAssistant");
		market.put("Priority", 1);
		markets.add(market);
		cv.put("MarketList", markets);
		return cv;
	}
}
