/*
 * AppInfo variant that fetches its download link on demand. When no APK URL is stored, getApkUrl
 * posts an XML request naming the product ID, which is held in the label, wrapped by
 * GfanListProvider.compressEncrypt, and unwraps the reply with decryptDecompress. The
 * download_info element's url attribute in that reply becomes the result. A stored non-empty URL
 * is returned as is; a fetched one is not stored, so each call with an empty URL repeats the
 * request.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringReader;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.xmlpull.v1.XmlPullParser;

public final class GfanAppInfo extends AppInfo {
	@Override
	public final String getApkUrl() {
		String apkUrl = super.getApkUrl();
		try {
			if (TextUtils.isEmpty(apkUrl)) {
				// the label holds the product ID
				String pId = getLabel();

				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setUserAgent(httpParams,
						"Nexus One/2.2/OpenClient/0.4.6/1169");
				DefaultHttpClientConnection httpConn = new DefaultHttpClientConnection();
				HttpContext httpContext = new BasicHttpContext(null);
				HttpHost host = new HttpHost("api.gfan.com", 80);
				// The connection and target host go into the context under HttpClient's standard
				// attribute names.
				httpContext.setAttribute("http.connection", httpConn);
				httpContext.setAttribute("http.target_host", host);
				HttpPost httpPost = new HttpPost("/market/api/getDownloadUrl");
				httpPost.setHeader("User-Agent",
						"Nexus One/2.2/OpenClient/0.4.6/1169");
				// For product ID 123 the body is
				// <request><p_id>123</p_id><source_type>0</source_type></request> before
				// compression and encryption.
				String params = "<request>" + "<p_id>"
						+ pId + "</p_id>"
						+ "<source_type>0</source_type>" + "</request>";
				String tmp = GfanListProvider.compressEncrypt(params);
				// A null or empty result from compressEncrypt means a wrapping step failed, so no
				// request is sent.
				if (tmp != null && tmp.length() != 0) {
					StringEntity strEntity = new StringEntity(tmp);
					httpPost.setEntity(strEntity);
					// LoggingResponseHandler logs the status and returns the body as a string; a
					// status of 300 or above throws there and lands in the outer catch.
					String tmp2 = (String) httpClient.execute(host, httpPost,
							new LoggingResponseHandler(), httpContext);
					if (TextUtils.isEmpty(tmp2)) {
						apkUrl = null;
					} else {
						tmp2 = GfanListProvider.decryptDecompress(tmp2);
						if (tmp2 == null || tmp2.length() == 0) {
							apkUrl = null;
						} else {
							httpClient.getConnectionManager().shutdown();
							apkUrl = extractDownloadUrl(tmp2);
						}
					}
				} else {
					apkUrl = null;
				}
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
		} catch (Exception ignored) {
		}
		// When any step throws, apkUrl keeps the empty value read from super.getApkUrl.
		return apkUrl;
	}

	// evaluate the url for downloading
	private static String extractDownloadUrl(String xmlOutput) {
		String url = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlOutput));
			// Event 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG; the scan ends at the first
			// download_info start tag.
			for (int event = parser.getEventType(); event != 1; event = parser
					.next()) {
				switch (event) {
				case 2:
					String eleName = parser.getName();
					if ("download_info".equals(eleName)) {
						return parser.getAttributeValue(null, "url");
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Null when no download_info element appears or parsing fails; a download_info without url
		// also gives null through getAttributeValue.
		return url;
	}
}
