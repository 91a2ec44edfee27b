package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (not the app's): the two statistics servers. log.example takes the daily liveness
 * ping of NetworkReportTask (GET /log/bid211/?uid=&cid=&cv=) and keeps it; report.example takes
 * the multipart/form-data upload of FileUploader (POST /upload with parts title, description and
 * file) and keeps each part. Both answer 200 when they kept what was sent, 400 otherwise.
 */
final class UploadServers implements HttpHandler {
	/** Each ping's query parameters, in arrival order. */
	final List<Map<String, String>> pings = new ArrayList<Map<String, String>>();
	/** Each upload's parts: name -> content; the file part also as "filename". */
	final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String host = Servers.hostOf(exchange);
		String path = exchange.getRequestURI().getPath();
		if ("log.example".equals(host) && path.startsWith("/log/")) {
			Map<String, String> ping = Servers.query(exchange);
			if (ping.get("uid") == null || ping.get("cid") == null) {
				Servers.reply(exchange, 400, "text/plain", "uid and cid required".getBytes("UTF-8"));
				return;
			}
			ping.put("path", path);
			synchronized (pings) {
				pings.add(ping);
			}
			Servers.reply(exchange, 200, "text/plain", "ok".getBytes("UTF-8"));
		} else if ("report.example".equals(host) && path.equals("/upload") && "POST".equals(exchange.getRequestMethod())) {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			int at = type == null ? -1 : type.indexOf("boundary=");
			if (at < 0) {
				Servers.reply(exchange, 400, "text/plain", "multipart boundary required".getBytes("UTF-8"));
				return;
			}
			String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim();
			Map<String, Object> parts = parseMultipart(Servers.readBody(exchange), boundary);
			if (!parts.containsKey("file")) {
				Servers.reply(exchange, 400, "text/plain", "file part required".getBytes("UTF-8"));
				return;
			}
			synchronized (reports) {
				reports.add(parts);
			}
			Servers.reply(exchange, 200, "text/plain", ("kept " + ((byte[]) parts.get("file")).length + " bytes").getBytes("UTF-8"));
		} else {
			Servers.reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	/** Splits a multipart body at the boundary; text parts become Strings, the file part bytes. */
	static Map<String, Object> parseMultipart(byte[] body, String boundary) throws IOException {
		Map<String, Object> parts = new LinkedHashMap<String, Object>();
		byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			if (name != null) {
				if (filename != null) {
					parts.put(name, content);
					parts.put(name + ".filename", filename);
				} else {
					parts.put(name, new String(content, "UTF-8"));
				}
			}
			pos = next;
		}
		return parts;
	}

	private static String attribute(String headers, String name) {
		String key = " " + name + "=\"";
		int at = headers.indexOf(key);
		if (at < 0) {
			key = ";" + name + "=\"";
			at = headers.indexOf(key);
		}
		if (at < 0) {
			return null;
		}
		int start = at + key.length();
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
