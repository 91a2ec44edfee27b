package com.evteria.stubs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in (not the app's): the compression proxy plug-in, the separate program of package
 * com.evteria.NetworkAssistant.core.proxy that R.raw.proxyapk installs, whose service answers the
 * action com.evteria.cloud.proxy. Its binder takes the app's IProxy codes (1 start with a
 * ProxyConfig and a callback, 2 stop with a reason, 3 isRunning, 4 isEnabledFor, 5 getPortsFor,
 * 6 stop) and answers through the callback's codes (2 done, 3 failed). Started, it asks the
 * vendor's server (zip.example) for the proxy account of the UID it was given and runs an HTTP
 * proxy on 127.0.0.1:5466 that hands each request to the upstream compression proxy it was given
 * (host and port of the config) under that account. It counts the bytes in and out per app (the
 * owner of the connection, found in /proc/net/tcp and the package manager) and reports each app's
 * site to the server (dataUploadService), where its monthly reports read them. It broadcasts
 * com.evteria.proxy.start and com.evteria.proxy.stop.
 */
public final class ProxyPluginService extends Service {
	public static final String PACKAGE = "com.evteria.NetworkAssistant.core.proxy";
	public static final String ACTION = "com.evteria.cloud.proxy";
	public static final int PORT = 5466;

	private static final String IPROXY = "com.evteria.NetworkAssistant.core.proxy.IProxy";
	private static final String CALLBACK = "com.evteria.NetworkAssistant.core.proxy.ProxyOperationCallback";
	private static final String SERVER = "http://zip.example/shrinkapi/shrink.htm";
	private static final String SERVER_KEY = "REPLACE_ME_KEY16";
	private static final String[] HOP_HEADERS = { "Connection", "Keep-Alive", "Proxy-Authorization",
			"Proxy-Connection", "Transfer-Encoding", "Host", "Content-Length" };

	private HttpServer server;
	private ExecutorService pool;
	private String upstreamHost;
	private int upstreamPort;
	private String uid;
	private String authorization;
	/** Package -> bytes {in, out} that passed the proxy. */
	private final Map<String, long[]> bytesByApp = new HashMap<String, long[]>();
	/** Package and site pairs already reported. */
	private final Set<String> reported = new HashSet<String>();

	private final Binder binder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(IPROXY);
				return true;
			}
			if (code < 1 || code > 6) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(IPROXY);
			if (code == 1) {
				boolean ok = data.readInt() != 0 && start(data);
				report(data.readStrongBinder(), ok ? 2 : 3);
				reply.writeNoException();
			} else if (code == 2) {
				IBinder callback = data.readStrongBinder();
				stop();
				report(callback, 2);
				reply.writeNoException();
			} else if (code == 3 || code == 4) {
				if (code == 4) {
					data.readInt();
				}
				reply.writeNoException();
				reply.writeInt(isRunning() ? 1 : 0);
			} else if (code == 5) {
				data.readInt();
				reply.writeNoException();
				reply.writeIntArray(isRunning() ? new int[] { PORT } : new int[0]);
			} else {
				stop();
				reply.writeNoException();
			}
			return true;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	synchronized boolean isRunning() {
		return server != null;
	}

	/** The bytes {in, out} that the proxy passed for this app, null if none. */
	public synchronized long[] getBytes(String packageName) {
		long[] bytes = bytesByApp.get(packageName);
		return bytes == null ? null : bytes.clone();
	}

	/**
	 * Reads a ProxyConfig (host, port, enabled, useDefault, allowed uids, authRequired, secure,
	 * name) and starts the proxy for it; false when the account or the port can't be had.
	 */
	private synchronized boolean start(Parcel data) {
		String host = data.readString();
		String port = data.readString();
		data.readByte();
		data.readByte();
		data.readArrayList(getClass().getClassLoader());
		data.readByte();
		data.readByte();
		String name = data.readString();
		stop();
		try {
			String password = fetchPassword(name);
			if (host == null || port == null || password == null) {
				return false;
			}
			upstreamHost = host;
			upstreamPort = Integer.parseInt(port);
			uid = name;
			authorization = "Basic " + Base64.getEncoder().encodeToString((name + ":" + password).getBytes("UTF-8"));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), PORT), 50);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					forward(exchange);
				}
			});
			pool = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "proxy plug-in");
					t.setDaemon(true);
					return t;
				}
			});
			server.setExecutor(pool);
			server.start();
		} catch (Exception e) {
			server = null;
			return false;
		}
		getApplicationContext().sendBroadcast(new Intent("com.evteria.proxy.start"));
		return true;
	}

	private synchronized void stop() {
		if (server == null) {
			return;
		}
		server.stop(0);
		pool.shutdown();
		server = null;
		getApplicationContext().sendBroadcast(new Intent("com.evteria.proxy.stop"));
	}

	private static void report(IBinder callback, int code) throws RemoteException {
		if (callback == null) {
			return;
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(CALLBACK);
			callback.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/** One request of an app: sent on to the upstream proxy, its reply sent back. */
	private void forward(HttpExchange exchange) throws IOException {
		try {
			URI target = exchange.getRequestURI();
			if (!"http".equals(target.getScheme()) || target.getHost() == null) {
				reply(exchange, 400, "absolute http URL required".getBytes("UTF-8"));
				return;
			}
			String app = appOf(exchange.getRemoteAddress().getPort());
			HttpURLConnection conn;
			synchronized (this) {
				Proxy upstream = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(upstreamHost, upstreamPort));
				conn = (HttpURLConnection) new URL(target.toString()).openConnection(upstream);
				conn.setRequestProperty("Proxy-Authorization", authorization);
			}
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod(exchange.getRequestMethod());
			for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
				if (!isHop(e.getKey())) {
					for (String v : e.getValue()) {
						conn.addRequestProperty(e.getKey(), v);
					}
				}
			}
			byte[] body = readAll(exchange.getRequestBody());
			if (body.length > 0) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] content = in == null ? new byte[0] : readAll(in);
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null && !isHop(e.getKey())) {
					exchange.getResponseHeaders().put(e.getKey(), e.getValue());
				}
			}
			count(app, target, body.length, content.length);
			exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
			OutputStream out = exchange.getResponseBody();
			out.write(content);
			out.close();
		} catch (IOException e) {
			reply(exchange, 502, String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private void count(String app, URI target, long out, long in) {
		if (app == null) {
			return;
		}
		boolean report;
		String reportUid;
		synchronized (this) {
			long[] bytes = bytesByApp.get(app);
			if (bytes == null) {
				bytes = new long[2];
				bytesByApp.put(app, bytes);
			}
			bytes[0] += in;
			bytes[1] += out;
			report = reported.add(app + " " + target.getHost());
			reportUid = uid;
		}
		if (report) {
			try {
				JSONObject q = new JSONObject();
				q.put("MsgType", "dataUploadService");
				q.put("UID", reportUid);
				q.put("SoftPkg", app);
				q.put("Url", "http://" + target.getHost() + "/");
				send(q);
			} catch (Exception e) {
				synchronized (this) {
					reported.remove(app + " " + target.getHost());
				}
			}
		}
	}

	/** The package of the app whose connection comes from this local port, or null. */
	private String appOf(int clientPort) {
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(table));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						String[] f = line.trim().split("\\s+");
						if (f.length > 7 && f[1].endsWith(String.format(":%04X", clientPort))
								&& f[2].endsWith(String.format(":%04X", PORT))) {
							String[] packages = getPackageManager().getPackagesForUid(Integer.parseInt(f[7]));
							return packages == null || packages.length == 0 ? null : packages[0];
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException | NumberFormatException e) {
				// no such table here
			}
		}
		return null;
	}

	/** The password of the proxy account of uid, from the vendor's server. */
	private static String fetchPassword(String uid) throws Exception {
		JSONObject q = new JSONObject();
		q.put("MsgType", "getProxyService");
		q.put("UID", uid);
		JSONObject r = send(q);
		return r.optInt("Return", 1) == 0 ? r.optString("Password", null) : null;
	}

	/** One message to the vendor's server: JSON, AES with the server's key, Base64. */
	private static JSONObject send(JSONObject message) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER).openConnection(Proxy.NO_PROXY);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		OutputStream out = conn.getOutputStream();
		out.write(Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, message.toString().getBytes("UTF-8"))));
		out.close();
		byte[] sealed = Base64.getMimeDecoder().decode(new String(readAll(conn.getInputStream()), "UTF-8").trim());
		return new JSONObject(new String(aes(Cipher.DECRYPT_MODE, sealed), "UTF-8"));
	}

	private static byte[] aes(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(SERVER_KEY.getBytes("UTF-8"), 16), "AES"));
		return cipher.doFinal(data);
	}

	private static boolean isHop(String name) {
		for (String hop : HOP_HEADERS) {
			if (hop.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return Servers.readAll(in);
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		Servers.reply(exchange, status, "text/plain", body);
	}
}
