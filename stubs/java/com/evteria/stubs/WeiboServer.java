package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (not the app's): the Weibo sign-in and share service the app's WeiboHelper and
 * WeiboSession talk to, on api.microblog.example. POST /oauth2/access_token signs the
 * app's client_id in and hands out a token (JSON access_token, expires_in, uid); with
 * "Authorization: OAuth2 token" POST /2/statuses/update.json posts the form's status,
 * /2/statuses/upload.json a multipart status with its "pic", and /2/friendships/create.json follows
 * screen_name. Refusals are JSON {error, error_code}: the same text twice in a row
 * "repeat content!" (20019), an account already followed 20506, an unknown token 21327. Every
 * status and follow is kept, for tests to read.
 */
public final class WeiboServer implements HttpHandler {
	public static final String HOST = "api.microblog.example";

	/** One status as the service keeps it: its text and the picture's bytes (null without one). */
	public static final class Status {
		public final String user;
		public final String text;
		public final byte[] picture;

		Status(String user, String text, byte[] picture) {
			this.user = user;
			this.text = text;
			this.picture = picture;
		}
	}

	private static final List<Status> statuses = new ArrayList<Status>();
	private static final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	private static final Map<String, String> users = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static int nextUser = 1000001;

	/** Every status posted so far, oldest first. */
	public static synchronized List<Status> statuses() {
		return new ArrayList<Status>(statuses);
	}

	/** The screen names that user (the uid sign-in gave) follows. */
	public static synchronized Set<String> follows(String user) {
		Set<String> set = follows.get(user);
		return set == null ? new HashSet<String>() : new HashSet<String>(set);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!"POST".equals(exchange.getRequestMethod())) {
			error(exchange, 405, "method not allowed", 10021);
			return;
		}
		if (path.equals("/oauth2/access_token")) {
			Map<String, String> form = Servers.parseForm(new String(Servers.readBody(exchange), "UTF-8"));
			String client = form.get("client_id");
			if (client == null || client.isEmpty()) {
				error(exchange, 400, "invalid_client", 21324);
				return;
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			synchronized (WeiboServer.class) {
				String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
				String uid = String.valueOf(nextUser++);
				users.put(token, uid);
				reply.put("access_token", token);
				reply.put("expires_in", 86400);
				reply.put("uid", uid);
			}
			ok(exchange, reply);
			return;
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String user;
		synchronized (WeiboServer.class) {
			user = auth != null && auth.startsWith("OAuth2 ") ? users.get(auth.substring(7).trim()) : null;
		}
		if (user == null) {
			error(exchange, 401, "expired_token", 21327);
			return;
		}
		Map<String, Object> fields;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].trim();
			fields = UploadServers.parseMultipart(Servers.readBody(exchange), boundary);
		} else {
			fields = new LinkedHashMap<String, Object>(Servers.parseForm(new String(Servers.readBody(exchange), "UTF-8")));
		}
		if (path.equals("/2/statuses/update.json") || path.equals("/2/statuses/upload.json")) {
			Object text = fields.get("status");
			Object pic = fields.get("pic");
			boolean upload = path.endsWith("upload.json");
			if (text == null || (upload && !(pic instanceof byte[]))) {
				error(exchange, 400, upload ? "status and pic required" : "status required", 10016);
				return;
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			synchronized (WeiboServer.class) {
				for (int i = statuses.size() - 1; i >= 0; i--) {
					if (statuses.get(i).user.equals(user)) {
						if (statuses.get(i).text.equals(text)) {
							error(exchange, 400, "repeat content!", 20019);
							return;
						}
						break;
					}
				}
				statuses.add(new Status(user, text.toString(), upload ? (byte[]) pic : null));
				reply.put("id", statuses.size());
				reply.put("text", text);
			}
			ok(exchange, reply);
		} else if (path.equals("/2/friendships/create.json")) {
			Object name = fields.get("screen_name");
			if (name == null) {
				error(exchange, 400, "screen_name required", 10016);
				return;
			}
			synchronized (WeiboServer.class) {
				Set<String> set = follows.get(user);
				if (set == null) {
					set = new HashSet<String>();
					follows.put(user, set);
				}
				if (!set.add(name.toString())) {
					error(exchange, 400, "already followed", 20506);
					return;
				}
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("screen_name", name);
			ok(exchange, reply);
		} else {
			error(exchange, 404, "no such api", 10014);
		}
	}

	private static void ok(HttpExchange exchange, Map<String, Object> reply) throws IOException {
		Servers.reply(exchange, 200, "application/json; charset=utf-8", Json.write(reply).getBytes("UTF-8"));
	}

	private static void error(HttpExchange exchange, int status, String message, int code) throws IOException {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("error", message);
		reply.put("error_code", code);
		Servers.reply(exchange, status, "application/json; charset=utf-8", Json.write(reply).getBytes("UTF-8"));
	}
}
