package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * One HTTP request of the ad SDK. It runs on the first read of its answer; the body is kept only
 * for status 200.
 */
public final class RequestTask {
	private final String url;
	private final String method;
	private final String userAgent;
	private final String contentType;
	private final int timeoutMs;
	private final byte[] body;
	private Proxy proxy = null;
	private boolean done = false;
	private int resultCode = -1;
	private byte[] response = null;

	RequestTask(String url, String method, String userAgent, String contentType, int timeoutMs, byte[] body) {
		this.url = url;
		this.method = method != null ? method : (body != null ? "POST" : "GET");
		this.userAgent = userAgent;
		this.contentType = contentType != null ? contentType : "application/octet-stream";
		this.timeoutMs = timeoutMs;
		this.body = body;
	}

	/** Goes through the proxy of the current APN, if it has one. */
	public final void configureProxy(Context context) {
		proxy = ProxyUtils.getProxy(context);
	}

	/** Whether the URL is an http(s) URL the request can be sent to. */
	public final boolean isValid() {
		if (url == null) {
			return false;
		}
		try {
			String protocol = new URL(url).getProtocol();
			return "http".equals(protocol) || "https".equals(protocol);
		} catch (Exception e) {
			return false;
		}
	}

	/** The answer's body, or null when the request failed or the status was not 200. */
	public final synchronized byte[] getResponseBytes() {
		execute();
		return response;
	}

	/** The HTTP status, or -1 when no answer came. */
	public final synchronized int getResultCode() {
		execute();
		return resultCode;
	}

	private void execute() {
		if (done || !isValid()) {
			return;
		}
		done = true;
		HttpURLConnection connection = null;
		try {
			URL target = new URL(url);
			connection = (HttpURLConnection) (proxy != null ? target.openConnection(proxy) : target.openConnection());
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setRequestMethod(method);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			resultCode = connection.getResponseCode();
			if (resultCode == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				response = bytes.toByteArray();
			}
		} catch (Exception e) {
			SdkUtils.logError(this, "请求失败 " + url + ": " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
