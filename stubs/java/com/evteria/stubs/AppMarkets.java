package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in (not the app's): the app markets of the recommended-app lists, serving the Catalog's
 * apps, paged as asked, in each reader's formats. www.appchina.com/market/api (AppChinaListProvider):
 * form api=market.ThirdParty&amp;param=JSON{start,size} in, JSON {total, list} out.
 * api.gfan.com/market/api/getRecommendProducts and getDownloadUrl (GfanListProvider, GfanAppInfo):
 * XML requests and replies, gzipped, RC4-enciphered with the client's key and Base64-encoded.
 * app1.appmarket.example/clientapp/clientappapi.php (MarketAppListLoader, BannerListLoader):
 * MSGTYPE=applist with SIZE/START, or MSGTYPE=banner, JSON {total, list} out. Every market host
 * also serves the icons (/files/icon/PKG.png) and apk files (/files/apk/PKG-CODE.apk) it lists.
 */
final class AppMarkets implements HttpHandler {
	static final String APPCHINA = "www.appchina.com";
	static final String GFAN = "api.gfan.com";
	static final String WALI = "app1.appmarket.example";
	static final String[] HOSTS = { APPCHINA, GFAN, WALI };
	private static final byte[] GFAN_KEY = bytes("GFAN_KEY_PLACEHOLDER");
	private static final int GFAN_ID_BASE = 50000;

	static String iconUrl(String host, Catalog.App app) {
		return "http://" + host + "/files/icon/" + app.packageName + ".png";
	}

	static String apkUrl(String host, Catalog.App app) {
		return "http://" + host + "/files/apk/" + app.packageName + "-" + app.versionCode + ".apk";
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = Servers.hostOf(exchange);
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			serveFile(exchange, path);
		} else if (APPCHINA.equals(host) && path.equals("/market/api")) {
			appChina(exchange);
		} else if (GFAN.equals(host) && path.startsWith("/market/api/")) {
			gfan(exchange, path.substring("/market/api/".length()));
		} else if (WALI.equals(host) && path.equals("/clientapp/clientappapi.php")) {
			wali(exchange);
		} else {
			Servers.reply(exchange, 404, "text/plain", bytes("not found"));
		}
	}

	private static void serveFile(HttpExchange exchange, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		for (Catalog.App app : Catalog.APPS) {
			if (path.startsWith("/files/icon/") && name.equals(app.packageName + ".png")) {
				Servers.reply(exchange, 200, "image/png", app.icon());
				return;
			}
			if (path.startsWith("/files/apk/") && name.equals(app.packageName + "-" + app.versionCode + ".apk")) {
				Servers.reply(exchange, 200, "application/vnd.android.package-archive", app.apk());
				return;
			}
		}
		Servers.reply(exchange, 404, "text/plain", bytes("no such file"));
	}

	private static void appChina(HttpExchange exchange) throws IOException {
		Map<String, String> form = Servers.parseForm(new String(Servers.readBody(exchange), "UTF-8"));
		Map<String, Object> param;
		try {
			param = Json.parseObject(form.get("param"));
		} catch (RuntimeException e) {
			Servers.reply(exchange, 400, "text/plain", bytes("param must be JSON"));
			return;
		}
		if (!"market.ThirdParty".equals(form.get("api")) || !"appList".equals(param.get("type"))) {
			Servers.reply(exchange, 400, "text/plain", bytes("unknown api"));
			return;
		}
		List<Object> list = new ArrayList<Object>();
		for (Catalog.App app : Catalog.page(Catalog.APPS, Servers.intParam(param, "start", 0), Servers.intParam(param, "size", 10))) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("packageName", app.packageName);
			item.put("name", app.name);
			item.put("versionName", app.versionName);
			item.put("iconUrl", iconUrl(APPCHINA, app));
			item.put("apkUrl", apkUrl(APPCHINA, app));
			item.put("shorDesc", app.shortDesc);
			item.put("size", app.apk().length);
			list.add(item);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("total", String.valueOf(Catalog.APPS.size()));
		reply.put("list", list);
		Servers.reply(exchange, 200, "application/json; charset=utf-8", bytes(Json.write(reply)));
	}

	private static void wali(HttpExchange exchange) throws IOException {
		Map<String, String> params = Servers.query(exchange);
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(Servers.parseForm(new String(Servers.readBody(exchange), "UTF-8")));
		}
		List<Catalog.App> apps;
		int total;
		if ("applist".equals(params.get("MSGTYPE"))) {
			apps = Catalog.page(Catalog.APPS, Servers.intParam(params, "START", 0), Servers.intParam(params, "SIZE", 10));
			total = Catalog.APPS.size();
		} else if ("banner".equals(params.get("MSGTYPE"))) {
			apps = Catalog.banners();
			total = apps.size();
		} else {
			Servers.reply(exchange, 400, "text/plain", bytes("unknown MSGTYPE"));
			return;
		}
		List<Object> list = new ArrayList<Object>();
		for (Catalog.App app : apps) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("name", app.name);
			item.put("versionName", app.versionName);
			item.put("iconUrl", iconUrl(WALI, app));
			item.put("apkUrl", apkUrl(WALI, app));
			item.put("size", String.valueOf(app.apk().length));
			item.put("shortDesc", app.shortDesc);
			item.put("lastUpdate", app.lastUpdate);
			list.add(item);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("total", String.valueOf(total));
		reply.put("list", list);
		Servers.reply(exchange, 200, "application/json; charset=utf-8", bytes(Json.write(reply)));
	}

	private static void gfan(HttpExchange exchange, String api) throws IOException {
		Element request;
		try {
			byte[] sealed = Base64.getMimeDecoder().decode(new String(Servers.readBody(exchange), "UTF-8").trim());
			byte[] xml = gunzip(rc4(sealed, GFAN_KEY));
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
			request = doc.getDocumentElement();
		} catch (Exception e) {
			Servers.reply(exchange, 400, "text/plain", bytes("cannot read request: " + e));
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		if (api.equals("getRecommendProducts")) {
			int start = Servers.intParam(childTexts(request), "start_position", 0);
			int size = Servers.intParam(childTexts(request), "size", 10);
			xml.append("<products total_size=\"").append(Catalog.APPS.size()).append("\">");
			for (Catalog.App app : Catalog.page(Catalog.APPS, start, size)) {
				xml.append("<product p_id=\"").append(GFAN_ID_BASE + Catalog.APPS.indexOf(app))
						.append("\" packagename=\"").append(app.packageName)
						.append("\" icon_url=\"").append(iconUrl(GFAN, app))
						.append("\" name=\"").append(escape(app.name))
						.append("\" short_description=\"").append(escape(app.shortDesc))
						.append("\" app_size=\"").append(app.apk().length)
						.append("\" author_name=\"").append(escape(app.author)).append("\"/>");
			}
			xml.append("</products>");
		} else if (api.equals("getDownloadUrl")) {
			int index = Servers.intParam(childTexts(request), "p_id", -1) - GFAN_ID_BASE;
			if (index < 0 || index >= Catalog.APPS.size()) {
				Servers.reply(exchange, 404, "text/plain", bytes("no such product"));
				return;
			}
			xml.append("<download_info url=\"").append(apkUrl(GFAN, Catalog.APPS.get(index))).append("\"/>");
		} else {
			Servers.reply(exchange, 404, "text/plain", bytes("no such api"));
			return;
		}
		xml.append("</response>");
		byte[] sealed = rc4(gzip(bytes(xml.toString())), GFAN_KEY);
		Servers.reply(exchange, 200, "text/plain", Base64.getEncoder().encode(sealed));
	}

	private static Map<String, String> childTexts(Element element) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				map.put(children.item(i).getNodeName(), children.item(i).getTextContent());
			}
		}
		return map;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** RC4: the Gfan client enciphers its payloads with it, both ways. */
	private static byte[] rc4(byte[] data, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(data);
		gz.close();
		return out.toByteArray();
	}

	private static byte[] gunzip(byte[] data) throws IOException {
		return Servers.readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
	}
}
