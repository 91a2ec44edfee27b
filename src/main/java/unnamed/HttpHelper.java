/*
 * Sends HTTP requests through Apache HttpClient, with retries and routing that depends on the
 * carrier. sendRequest checks for a connected network, then calls sendOnce up to three times. Each
 * attempt builds the request with buildRequest and a client with createHttpClient, and treats any
 * network that is not Wi-Fi as mobile. On mobile, the URL may be rewritten to a fixed gateway and
 * the needed network feature requested, and the client may get a fixed proxy. A Holder passed from
 * sendRequest to sendOnce brings back a timeout or unknown-host exception so the retry loop can
 * stop early.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.DefaultedHttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpHelper {
	
	/**
	 * Looks up getApType by reflection. When the lookup or call throws, the error is printed and
	 * null is returned, and null never matches the wanted type in ensureNetworkFeature.
	 */
	private static String getApType(NetworkInfo info) {
		String apType = null;
		try {
			Method method = info.getClass().getMethod("getApType");
			if (method != null) {
				apType = (String) method.invoke(info);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return apType;
	}
	// Rewrites the URL to go through the 10.0.0.172 gateway, keeping port, path and query.
	private final static String toIntranetUrl(String prototype) {
		if (prototype.indexOf("http://10.0.0.172") >= 0) {
			return prototype;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("http://10.0.0.172");
		URI detail = URI.create(prototype);
		if (detail.getPort() != -1) {
			sb.append(":" + detail.getPort());
		}
		sb.append(detail.getRawPath());
		if (detail.getRawQuery() != null) {
			sb.append('?');
			sb.append(detail.getRawQuery());
		}
		return sb.toString();
	}
	/**
	 * Returns null when no network is active or connected, when any attempt times out or hits an
	 * unknown host, or after three attempts without a 200 reply; otherwise it returns the first
	 * 200 reply.
	 */
	public static HttpReply sendRequest(Context context, HttpRequest req) {
		HttpReply reply = null;
		Holder h = new Holder(null);
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() == null) {
			return null;
		}
		if (!manager.getActiveNetworkInfo().isConnected()) {
			return null;
		}
		for (int i = 0; i < 3; i++) {
			reply = sendOnce(context, req, h);
			if (h.getValue() instanceof SocketTimeoutException) {
				return null;
			}
			if (h.getValue() instanceof UnknownHostException) {
				return null;
			}
			if (reply == null) {
				continue;
			}
			if (reply != null && reply.statusCode == 200) {
				return reply;
			}
		}
		return null;
	}
	/**
	 * Makes one attempt with a new request and client. A missing status line, a non-200 status or
	 * a body of 1 MiB or more gives null. A timeout or unknown host is also stored in the holder;
	 * any other exception is only printed and leaves the holder unchanged, so sendRequest tries
	 * again.
	 */
	private static HttpReply sendOnce(Context context, HttpRequest req, Holder h) {
		HttpResponse response = null;
		HttpClient client = null;
		HttpRequestBase request = null;
		HttpReply rj = null;
		boolean isCmwap = NetworkUtil.isCmwap(context);
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = manager.getActiveNetworkInfo();
		try{
			if (active == null) return null;
			int t = active.getType();
			rj = new HttpReply();
			request = buildRequest(context, req, isCmwap, t != ConnectivityManager.TYPE_WIFI);
			client = createHttpClient(context, t != ConnectivityManager.TYPE_WIFI);
			response = client.execute(request);  
			if (response == null) {
				request.abort();
				return null;
			}
			StatusLine status = response.getStatusLine();
			if (status == null) {
				return null;
			}
			HttpEntity entity = response.getEntity();
			if (status.getStatusCode() != HttpStatus.SC_OK) {
				entity.consumeContent();
				return null;
			}
			rj.statusCode = status.getStatusCode();
			// The limit is 1024*1024 = 1048576 bytes. An entity of unknown length reports a
			// negative value, so it is read in full.
			if(entity.getContentLength() < 1024*1024) {
				rj.body = EntityUtils.toByteArray(entity);
				entity.consumeContent();
			}else {
				request.abort();
				return null;
			}
		} catch (UnknownHostException e) {
			h.setValue(e);
			return null;
		} catch (SocketTimeoutException e) {
			h.setValue(e);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return rj;
	}
	/**
	 * Starts from HttpClientFactory's client. The fixed proxy is added only when hackproxy is true
	 * and NetworkUtil.isCtwap holds; the header interceptors are added in every case.
	 */
	public static HttpClient createHttpClient(Context context, boolean hackproxy) {
			DefaultHttpClient httpClient = HttpClientFactory.newClient();
			if (hackproxy && NetworkUtil.isCtwap(context)) {
				HttpHost proxy = new HttpHost("10.0.0.200",80);
				// The factory's parameter set is shared by every client, so the proxy goes into a
				// set of this client's own, over the shared one.
				httpClient.setParams(new DefaultedHttpParams(new BasicHttpParams(), httpClient.getParams()));
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			httpClient.addRequestInterceptor(new RequestHeaderInterceptor());
			httpClient.addResponseInterceptor(new ResponseHeaderInterceptor());
		return httpClient;
	}
	/**
	 * Uses the same proxy rule as createHttpClient, but on a new DefaultHttpClient whose own
	 * params take the proxy directly, and it adds the Auth interceptors instead.
	 */
	public static HttpClient createPlainHttpClient(Context context, boolean hackproxy) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (hackproxy && NetworkUtil.isCtwap(context)) {
			HttpHost proxy = new HttpHost("10.0.0.200",80);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		httpClient.addRequestInterceptor(new AuthRequestInterceptor());
		httpClient.addResponseInterceptor(new AuthResponseInterceptor());
		return httpClient;
	}
	
	/**
	 * Builds only a GET, using the same URL rewrite, network-feature and X-Online-Host rules as
	 * buildRequest.
	 */
	public static HttpRequestBase buildGetRequest(Context ctx, String url, byte[] params, boolean isCmwap, boolean isMobile) {
		String ustr = url;
		if (isMobile) {
			if ((NetworkUtil.isCmcc() || NetworkUtil.isUnicom()) && isCmwap) {
				ustr = toIntranetUrl(url);
			}
			if (NetworkUtil.isOphone()) {
				if (isCmwap) {
					ensureNetworkFeature(ctx, "wap");
				} else {
					ensureNetworkFeature(ctx, "internet");
				}
			}
		}
		HttpRequestBase request;
		
		request = new HttpGet(ustr);
		if (isCmwap) {
			request.setHeader("X-Online-Host", getHost(url));
		}
		return request;
	}
	/**
	 * Makes a POST when req.body is non-empty, with the body as a byte entity and req.contentType
	 * as its type; otherwise it makes a GET. Under isCmwap the original URL's host goes into
	 * X-Online-Host, because the rewritten URL names the gateway.
	 */
	public static HttpRequestBase buildRequest(Context ctx, HttpRequest req, boolean isCmwap, boolean isMobile) {
		String ustr = req.url;
		if (isMobile) {
			if ((NetworkUtil.isCmcc() || NetworkUtil.isUnicom()) && isCmwap) {
				ustr = toIntranetUrl(req.url);
			}
			if (NetworkUtil.isOphone()) {
				if (isCmwap) {
					ensureNetworkFeature(ctx, "wap");
				} else {
					ensureNetworkFeature(ctx, "internet");
				}
			}
		}
		HttpRequestBase request;
		if (req.body != null && req.body.length > 0) {
			HttpPost post = new HttpPost(ustr);
			HttpEntity en;
			en = new ByteArrayEntity(req.body);
			post.setEntity(en);
			post.setHeader("Content-Type", req.contentType);
			request = post;
		} else {
			request = new HttpGet(ustr);
		}
		if (isCmwap) {
			request.setHeader("X-Online-Host", getHost(req.url));
		}
		// Caller headers are set last, and setHeader replaces an existing header, so a caller
		// header of the same name overrides Content-Type or X-Online-Host.
		if (req.headers != null) {
			for (Pair h : (ArrayList<Pair>) req.headers) {
				request.setHeader((String) h.first, (String) h.second);
			}
		}
			new BasicHttpParams();
		return request;
	}
	// Returns true on Wi-Fi or when a network with the given AP type is connected.
	private static boolean ensureNetworkFeature(Context context, String type) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo().isConnected()
				&& (manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI)) {
			return true;
		}
		NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
		for (int i = 0; i < networkInfos.length; i++) {
			String ap = getApType(networkInfos[i]);
			if (networkInfos[i].isConnected() && type.equals(ap)) {
				return true;
			}
		}
		// When no connected network has the wanted AP type, this asks the system to start that
		// mobile feature and then checks the list again.
		manager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, type);
		for (int i = 0; i < networkInfos.length; i++) {
			String ap = getApType(networkInfos[i]);
			if (networkInfos[i].isConnected() && type.equals(ap)) {
				return true;
			}
		}
		return false;
	}
	private static String getHost(String p) {
		URI detail = URI.create(p);
		return detail.getHost();
	}
}
