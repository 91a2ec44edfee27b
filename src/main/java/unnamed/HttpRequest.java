package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One HTTP request for HttpHelper: a request with a body goes out as a POST with contentType,
 * one without as a GET; headers are sent as given.
 */
public final class HttpRequest {

	private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";

	public String url;
	public HttpMethod method;
	public byte[] body;
	public String contentType;
	public ArrayList<Pair> headers = new ArrayList<Pair>();

	private RequestParams params;

	private HttpRequest() {
	}

	/**
	 * A request of the older XML servers: execute() posts params as a &lt;Request&gt; document
	 * (contentType null means text/xml) and reads the XML reply.
	 */
	public HttpRequest(Context context, String contentType, String url, RequestParams params) {
		this.url = url;
		this.method = HttpMethod.POST;
		this.contentType = contentType == null ? "text/xml; charset=utf-8" : contentType;
		this.params = params;
	}

	/** The reply's XML tree (see ResponseMessage.findNode), or null on any failure. */
	public ResponseMessage execute() {
		HttpURLConnection connection = null;
		try {
			body = new XmlWriter().serialize(params.toNode()).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(params.getTimeout() * 1000);
			connection.setReadTimeout(params.getTimeout() * 1000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType);
			for (Pair header : headers) {
				connection.setRequestProperty((String) header.first, (String) header.second);
			}
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			final ApnNode root = new XmlReader().parse(in);
			in.close();
			if (root == null) {
				return null;
			}
			ResponseMessage reply = new ResponseMessage(null, null) {
				@Override
				protected void parseBody(JSONObject body) {
				}
			};
			reply.root = root;
			return reply;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** contentType null means form-encoded. */
	public static HttpRequest create(String url, HttpMethod method, byte[] body, String contentType) {
		HttpRequest request = new HttpRequest();
		request.url = url;
		request.method = method;
		request.body = body;
		request.contentType = contentType == null ? DEFAULT_CONTENT_TYPE : contentType;
		return request;
	}

	/** Sets a header, replacing an earlier value under the same name. */
	public void setHeader(String name, String value) {
		for (Pair header : headers) {
			if (name.equalsIgnoreCase((String) header.first)) {
				header.second = value;
				return;
			}
		}
		headers.add(new Pair(name, value));
	}
}
