/*
 * Fetches pages of recommended apps from a remote store over HTTP POST. The three overrides fit
 * together as a chain: buildParams yields the JSON query for a page, requestData URL-encodes that
 * query into a form body and posts it, and parseResponse turns the JSON reply into AppInfo
 * objects. The count the server reports is kept in a static field shared by every instance, so
 * getTotalCount reflects the last successful parse. Failures give null text or a short or empty
 * list rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provide recommend apps information from appchina store
 * */
final class AppChinaListProvider extends AppListLoader2 {

	/**
	 * Set by parseResponse from the reply's "total" field and read by getTotalCount; it is 0 until
	 * a parse gets that far, and it keeps its old value when parsing fails before that point.
	 */
	public static int total;

	public AppChinaListProvider(Context context) {
		super(context);
	}

	// post request to specified URL with data
	private static String postRequest(Context context, String url, byte[] data) {
		String conentTxt = null;

		// Returns the body only for a 200 reply; no active network, a missing status line, any
		// other status or any exception all give null.
		HttpRequest request = HttpRequest.create(url, HttpMethod.POST, data,
				null);
		boolean cmwap = NetworkUtil.isCmwap(context);
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) {
			// Type 1 is ConnectivityManager.TYPE_WIFI, so the flag handed to both the request
			// builder and the client is true on any other kind of connection.
			int type = info.getType();
			try {
				HttpRequestBase httpRequest = HttpHelper.buildRequest(context,
						request, cmwap, type != 1);
				HttpResponse response = HttpHelper.createHttpClient(context,
						type != 1).execute(httpRequest);
				StatusLine statusLine = response.getStatusLine();
				if (statusLine == null) {
					conentTxt = null;
				} else if (statusLine.getStatusCode() == 500) {
					// A 500 reply is the only error case whose body is read, and it goes to the
					// debug log before the request is aborted.
					DebugLog.log(EntityUtils.toString(response.getEntity(), "UTF-8"));
					httpRequest.abort();
					conentTxt = null;
				} else if (statusLine.getStatusCode() != 200) {
					httpRequest.abort();
					conentTxt = null;
				} else {
					// The entity is read as raw bytes and decoded as UTF-8, whatever charset the
					// response declares.
					byte[] content = EntityUtils.toByteArray(response.getEntity());
					conentTxt = new String(content, "UTF-8");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				conentTxt = null;
			}
		}
		return conentTxt;
	}

	// retrives the total entry count
	@Override
	protected final int getTotalCount() {
		return total;
	}

	// build up the params string in JSON format
	@Override
	protected final String buildParams(int size, int start) {
		JSONObject params = new JSONObject();
		try {
			// For size 10 and start 0 this gives an object with apiVer 1, the channel, type and
			// subType strings, start 0, size 10 and id 801; key order in the text is up to
			// JSONObject.
			params.put("apiVer", 1);
			params.put("channel", "api.lic.wali");
			params.put("type", "appList");
			params.put("subType", "recommend");
			params.put("start", start);
			params.put("size", size);
			params.put("id", 801);
		} catch (Exception ex) {
		}
		return params.toString();
	}

	// makes request to the app store server
	@Override
	protected final String requestData(byte[] dataToSend) {
		String responseTxt = null;
		try {
			// The one-argument URLEncoder.encode uses the platform default encoding, and braces
			// and quotes become escapes such as %7B and %22, so the body reads
			// api=market.ThirdParty&param=%7B%22...
			String encodedParam =
				URLEncoder.encode(new String(dataToSend, "UTF-8"));
			String url =
				"api=market.ThirdParty&param="
					+ encodedParam;
			// context is the field inherited from the loader base class; a null from postRequest
			// passes straight through as the result.
			responseTxt =
				postRequest(context, "http://www.appchina.com/market/api", url
					.getBytes("UTF-8"));
		} catch (Exception ex) {
			responseTxt = null;
		}
		return responseTxt;
	}

	// Parse the response and return a new list of recommended applications
	@Override
	protected final ArrayList parseResponse(String response) {
		// An exception stops the loop, but the entries built before it are still returned.
		ArrayList list = new ArrayList(10);
		try {
			JSONObject jsonObj = new JSONObject(response);
			// The total arrives as a string and is parsed; a missing or non-numeric value throws
			// before any entry is read.
			total = Integer.parseInt(jsonObj.getString("total"));
			JSONArray array = jsonObj.getJSONArray("list");
			int len = array.length();

			for (int i = 0; i < len; i++) {
				JSONObject obj = array.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				appInfo.setPackageName(obj.getString("packageName"));
				appInfo.setName(obj.getString("name"));
				appInfo.setVersionName(obj.getString("versionName"));
				appInfo.setIconUrl(obj.getString("iconUrl"));
				// The local path is derived from the package name through getCacheFile, so
				// setPackageName must run first.
				appInfo.setLocalPath(getCacheFile(context,
						appInfo.getPackageName()).getAbsolutePath());
				appInfo.setApkUrl(obj.getString("apkUrl"));
				// Reads the key spelled exactly "shorDesc"; a reply entry without it ends parsing
				// at that entry.
				appInfo.setShortDesc(obj.getString("shorDesc"));
				appInfo.setSize(obj.getLong("size"));
				list.add(appInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
