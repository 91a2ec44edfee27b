package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in (not the app's): the download sites of the speed tests. The video and portal sites
 * that ActSpeedTest lists (and www.baidu.com, which the APN repair probes) redirect their front
 * page to a download file on the same host, as RedirectResolver expects: it follows the redirect,
 * takes the final address, and TrafficWorker downloads it again and again.
 * speedtest.example/napcontrol/FTServlet?site=NAME (SpeedActivity) redirects to that site's file.
 * A file is SIZE bytes (query "size", default 1 MiB) of pseudo-random data, sent as it is made.
 */
final class SpeedTestSites implements HttpHandler {
	static final String[] HOSTS = { "speedtest.example", "www.youku.com", "www.tudou.com", "www.qiyi.com",
			"tv.sohu.com", "www.kankan.com", "www.sina.com.cn", "www.taobao.com", "www.baidu.com" };
	static final int DEFAULT_SIZE = 1 << 20;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = Servers.hostOf(exchange);
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = Servers.query(exchange);
		if ("speedtest.example".equals(host) && path.equals("/napcontrol/FTServlet")) {
			String site = query.get("site");
			if (site == null || !site.matches("[A-Za-z0-9]+")) {
				Servers.reply(exchange, 400, "text/plain", "site required".getBytes("UTF-8"));
				return;
			}
			Servers.redirect(exchange, "http://speedtest.example/napcontrol/files/" + site + ".flv");
		} else if (path.equals("/") || path.isEmpty()) {
			Servers.redirect(exchange, "http://" + host + "/speedtest/download.flv");
		} else if (path.startsWith("/speedtest/") || path.startsWith("/napcontrol/files/")) {
			int size = Servers.intParam(query, "size", DEFAULT_SIZE);
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, size);
			if ("HEAD".equals(exchange.getRequestMethod())) {
				return;
			}
			Random random = new Random(path.hashCode());
			byte[] buf = new byte[8192];
			OutputStream out = exchange.getResponseBody();
			try {
				for (int sent = 0; sent < size; sent += buf.length) {
					random.nextBytes(buf);
					out.write(buf, 0, Math.min(buf.length, size - sent));
				}
				out.close();
			} catch (IOException e) {
				// The client stops reading when its test time is over.
			}
		} else {
			Servers.reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}
}
