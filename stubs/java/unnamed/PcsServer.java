package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Baidu PCS, the cloud store that the inbox backup (PcsUploader) talks to at
 * http://pcs.baidu.com/rest/2.0/pcs/file. It keeps every uploaded file under its root folder and
 * answers the meta query from what it holds. Any non-empty access token is accepted, as the
 * sign-in stand-in (BaiduAuthHelper) makes its own.
 */
public final class PcsServer implements HttpHandler {
	public static final String HOST = "pcs.baidu.com";
	public static final int PORT = 80;
	private final File root;
	private HttpServer server;

	public PcsServer(File root) {
		this.root = root;
	}

	/**
	 * Listens on the address HOST resolves to, so the host name must already point at this
	 * machine.
	 */
	public synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
		server.createContext("/rest/2.0/pcs/file", this);
		server.start();
	}

	public synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/**
	 * method=meta (GET) and method=upload (POST, the file's bytes as the body), each with
	 * access_token and path.
	 */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String token = query.get("access_token");
		String path = query.get("path");
		String method = query.get("method");
		File file = path == null ? null : new File(root, path);
		int status = 200;
		String body;
		if (token == null || token.length() == 0) {
			status = 401;
			body = error(110, "Access token invalid or no longer valid");
		} else if (path == null || !path.startsWith("/apps/") || path.contains("..")) {
			status = 400;
			body = error(31062, "file name is invalid");
		} else if ("meta".equals(method)) {
			if (file.isFile()) {
				body = "{\"list\":[{\"size\":" + file.length() + ",\"mtime\":" + file.lastModified() / 1000 + "}]}";
			} else {
				status = 404;
				body = error(31066, "file does not exist");
			}
		} else if ("upload".equals(method) && "POST".equals(exchange.getRequestMethod())) {
			file.getParentFile().mkdirs();
			InputStream in = exchange.getRequestBody();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[32768];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			out.close();
			body = "{\"size\":" + file.length() + "}";
		} else {
			status = 400;
			body = error(3, "Unsupported openapi method");
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String error(int code, String message) {
		return "{\"error_code\":" + code + ",\"error_msg\":\"" + message + "\"}";
	}
}
