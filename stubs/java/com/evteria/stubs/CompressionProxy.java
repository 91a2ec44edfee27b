package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in (not the app's): the vendor's compression proxy, the Proxy/ProxyPort that
 * getProxyService hands out (proxy.example:8080). An HTTP proxy: it fetches the absolute URL a
 * request names (its host resolves through the same hosts file, so only stand-ins are reached),
 * gzips the reply for a client that accepts gzip, and reports the bytes before and after to the
 * message servers under the UID of the account in Proxy-Authorization (Basic, the Username and
 * Password getProxyService gave; a request without a valid account gets 407).
 */
final class CompressionProxy implements HttpHandler {
	static final int PORT = 8080;
	private static final String[] HOP_HEADERS = { "Connection", "Keep-Alive", "Proxy-Authorization",
			"Proxy-Connection", "Transfer-Encoding", "Host", "Content-Length", "Accept-Encoding" };

	private final MessageServers messages;

	CompressionProxy(MessageServers messages) {
		this.messages = messages;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI target = exchange.getRequestURI();
			if (!"http".equals(target.getScheme()) || target.getHost() == null) {
				Servers.reply(exchange, 400, "text/plain", "absolute http URL required".getBytes("UTF-8"));
				return;
			}
			String uid = account(exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
			if (uid == null) {
				exchange.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"compression\"");
				Servers.reply(exchange, 407, "text/plain", "proxy account required".getBytes("UTF-8"));
				return;
			}
			HttpURLConnection conn = (HttpURLConnection) target.toURL().openConnection(Proxy.NO_PROXY);
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod(exchange.getRequestMethod());
			for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
				if (!isHop(e.getKey())) {
					for (String v : e.getValue()) {
						conn.addRequestProperty(e.getKey(), v);
					}
				}
			}
			byte[] body = Servers.readBody(exchange);
			if (body.length > 0) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] content = in == null ? new byte[0] : Servers.readAll(in);
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null && !isHop(e.getKey())) {
					exchange.getResponseHeaders().put(e.getKey(), e.getValue());
				}
			}
			byte[] sent = content;
			String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			if (content.length > 0 && accept != null && accept.contains("gzip") && conn.getContentEncoding() == null) {
				ByteArrayOutputStream packed = new ByteArrayOutputStream();
				GZIPOutputStream gz = new GZIPOutputStream(packed);
				gz.write(content);
				gz.close();
				if (packed.size() < content.length) {
					sent = packed.toByteArray();
					exchange.getResponseHeaders().set("Content-Encoding", "gzip");
				}
			}
			messages.recordTraffic(uid, target.getHost().toLowerCase(), content.length, sent.length);
			exchange.sendResponseHeaders(status, sent.length == 0 ? -1 : sent.length);
			OutputStream out = exchange.getResponseBody();
			out.write(sent);
			out.close();
		} catch (IOException e) {
			Servers.reply(exchange, 502, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private static boolean isHop(String name) {
		for (String hop : HOP_HEADERS) {
			if (hop.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** The user name of a Basic Proxy-Authorization whose password is the account's. */
	private String account(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		try {
			String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), "UTF-8");
			int colon = pair.indexOf(':');
			if (colon < 0) {
				return null;
			}
			String uid = pair.substring(0, colon);
			return messages.checkAccount(uid, pair.substring(colon + 1)) ? uid : null;
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}
}
