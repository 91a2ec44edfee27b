package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (not the app's): Baidu PCS, the cloud store that the inbox backup (unnamed.PcsUploader)
 * talks to at http://pcs.baidu.com/rest/2.0/pcs/file. It keeps every uploaded file, by path, and
 * answers the meta query from what it holds: method=meta (GET) and method=upload (POST, the file's
 * bytes as the body), each with access_token and path. Any non-empty token is accepted, as the
 * sign-in stand-in (unnamed.BaiduAuthHelper) makes its own.
 */
final class PcsStore implements HttpHandler {
	static final String HOST = "pcs.baidu.com";

	/** path -> the file's bytes */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Servers.query(exchange);
		String token = query.get("access_token");
		String path = query.get("path");
		String method = query.get("method");
		if (!exchange.getRequestURI().getPath().equals("/rest/2.0/pcs/file")) {
			reply(exchange, 404, error(3, "Unsupported openapi method"));
		} else if (token == null || token.isEmpty()) {
			reply(exchange, 401, error(110, "Access token invalid or no longer valid"));
		} else if (path == null || !path.startsWith("/apps/")) {
			reply(exchange, 400, error(31062, "file name is invalid"));
		} else if ("meta".equals(method)) {
			byte[] file;
			synchronized (files) {
				file = files.get(path);
			}
			if (file == null) {
				reply(exchange, 404, error(31066, "file does not exist"));
			} else {
				reply(exchange, 200, "{\"list\":[{\"size\":" + file.length + "}]}");
			}
		} else if ("upload".equals(method) && "POST".equals(exchange.getRequestMethod())) {
			byte[] file = Servers.readBody(exchange);
			synchronized (files) {
				files.put(path, file);
			}
			reply(exchange, 200, "{\"size\":" + file.length + "}");
		} else {
			reply(exchange, 400, error(3, "Unsupported openapi method"));
		}
	}

	private static String error(int code, String message) {
		return "{\"error_code\":" + code + ",\"error_msg\":\"" + message + "\"}";
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		Servers.reply(exchange, status, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}
}
