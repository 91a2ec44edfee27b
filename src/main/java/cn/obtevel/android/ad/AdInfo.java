/*
 * Parses an ad server response into an ad's ids, key, click actions and materials, and works out a
 * file name for an APK URL. create returns null unless parse accepts the JSON. parse reads only
 * the first element of ret_data.ad_list, and only when ret_code is 200, and passes that same
 * object to both AdClickAction and AdMaterialList. resolveFileName tries the URL path first, then
 * a HEAD request's redirect Location or Content-Disposition, then a URL-encoded fallback.
 */
package cn.obtevel.android.ad;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ProxyUtils;
import unnamed.SdkUtils;

public final class AdInfo {
	private Context context = null;
	private String adKey = null;
	/**
	 * planId and matId stay -1 until parse succeeds; create never returns an instance that is
	 * still in that state.
	 */
	private int planId = -1;
	private int matId = -1;
	private ArrayList actions = null;
	private AdMaterialList materials = null;

	private AdInfo(Context context) {
		this.context = context;
	}

	static Context getContext(AdInfo paramAdInfo) {
		return paramAdInfo.context;
	}

	public static AdInfo create(Context context, JSONObject paramJSONObject) {
		AdInfo adInfo = new AdInfo(context);
		if (adInfo.parse(paramJSONObject)) {
			return adInfo;
		} else {
			return null;
		}
	}

	static String resolveFileNameOf(AdInfo paramAdInfo, String paramString1,
			String paramString2) {
		return paramAdInfo.resolveFileName(paramString1, paramString2);
	}

	/**
	 * Example: a URL path of "/dl/game.apk" gives substring(4, 8) = "game". A path without ".apk"
	 * makes lastIndexOf return -1, so substring throws, the exception is swallowed, and the name
	 * stays empty for the next step.
	 */
	private String resolveFileName(String paramString1, String paramString2) {
		String fileName = "";
		try {
			URL localObject = new URL(paramString1);
			String strPath = ((URL) (localObject)).getPath();
			fileName = strPath.substring(strPath.lastIndexOf("/") + 1,
					strPath.lastIndexOf(".apk"));
		} catch (Exception e) {

		}

		if (fileName.length() <= 0) {
			HttpURLConnection httpUrlConn = null;
			try {
				URL localObject2 = new URL(paramString1);

				Proxy proxy = ProxyUtils.getProxy(context);
				if (proxy != null) {
					httpUrlConn = (HttpURLConnection) ((URL) localObject2)
							.openConnection(proxy);
				} else {
					httpUrlConn = (HttpURLConnection) ((URL) localObject2)
							.openConnection();
				}

				// Redirects are not followed, so a 3xx reply's own Location header can be read.
				// HEAD fetches headers without the APK body.
				httpUrlConn.setInstanceFollowRedirects(false);
				httpUrlConn.setRequestMethod("HEAD");
				int code = httpUrlConn.getResponseCode();
				// Only codes 301 to 399 count as redirects; 300 itself falls through to the
				// Content-Disposition check.
				if ((code > 300) && (code < 400)) {
					String url = httpUrlConn.getHeaderField("Location");
					String strPath = new URL(url).getPath();
					fileName = strPath.substring(strPath.lastIndexOf("/") + 1,
							strPath.lastIndexOf(".apk"));
				} else {
					String dis = httpUrlConn
							.getHeaderField("Content-Disposition");
					if (dis != null) {
						// 9 is the length of "filename=". For example, "attachment;
						// filename=app.apk" yields "app".
						fileName = dis.substring(
								dis.lastIndexOf("filename=") + 9,
								dis.lastIndexOf(".apk"));
					}
				}
			} catch (Exception localException4) {

			} finally {
				// Disconnects on every outcome, including the exceptions swallowed above.
				if (httpUrlConn != null) {
					httpUrlConn.disconnect();
				}
			}

		}

		if (fileName.length() <= 0) {
			// Last resort when neither the URL path nor the response headers yielded a name: the
			// second argument, URL-encoded.
			fileName = URLEncoder.encode(paramString2);
		}

		return fileName;
	}

	private boolean parse(JSONObject paramJSONObject) {
		try {
			// optInt returns 0 for a missing or non-numeric ret_code, so such responses are
			// rejected. A missing ret_data makes data null, and the resulting exception is logged
			// before false is returned.
			if (paramJSONObject.optInt("ret_code") == 200) {

				JSONObject data = paramJSONObject.optJSONObject("ret_data");
				JSONObject localJSONObject2;
				JSONArray mds = data.optJSONArray("ad_list");

				if ((mds != null) && (mds.length() > 0)) {
					localJSONObject2 = mds.getJSONObject(0);
					if ((localJSONObject2 != null)
							&& (localJSONObject2.length() > 0)) {
						this.planId = localJSONObject2.optInt("plan_id");
						this.matId = localJSONObject2.optInt("mat_id");
						// The key joins the two ids with a comma; for example, plan 12 and
						// material 34 give "12,34".
						this.adKey = new StringBuilder(String.valueOf(planId))
								.append(",").append(this.matId).toString();
						SdkUtils.logVerbose(this, "广告ID:" + adKey);

						// Action 信息

						this.actions = new ArrayList();
						AdClickAction clickAction = new AdClickAction(this,
								localJSONObject2);

						// Only one click action is ever built per ad, from the same JSON element
						// as the materials.
						this.actions.add(clickAction);

						this.materials = new AdMaterialList(this,
								localJSONObject2);
						return true;
					}
				}
			}
		} catch (Exception localException) {
			SdkUtils.logException(localException);
		}
		return false;
	}

	public final Context getContext() {
		return this.context;
	}

	protected final String getAdKey() {
		return this.adKey;
	}

	protected final ArrayList getActions() {
		return this.actions;
	}

	protected final AdMaterialList getMaterials() {
		return this.materials;
	}

	protected final int getPlanId() {
		return this.planId;
	}

	protected final int getMatId() {
		return this.matId;
	}
}
