/*
 * Builds the checkSoftUpgrade request: the constructor sets the message type, the cid and bid
 * values, platform, country, carrier and client version, and populate adds an AppList with every
 * app IconCache holds. Each entry carries the package name, the version code as a string and the
 * version name.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This message is used to retrieve the upgrade information
 * */
public final class UpgradeRequest extends RequestMessage {
	public UpgradeRequest(Context context, RequestConfig requestConfig) {
		super(context, requestConfig);

		setMsgType("checkSoftUpgrade");
		setCid("1001004");
		put("Platform", "android");
		put("Country", "CN");
		put("Carrier", NetworkUtil.getOperatorName(context));
		setBid("211");
		put("ClientVersion", "ANDROIDNET_2.4.0");
	}

	@Override
	protected final void populate() {
		try {
			// Polls every 50 ms until IconCache finishes loading so the list is complete; the
			// calling thread blocks until then.
			while (IconCache.getInstance().isLoading()) {
				Thread.sleep(50L);
			}

			JSONArray appList = new JSONArray();

			for (AppEntry appEntry : IconCache.getInstance().getApps()) {
				JSONObject appInfo = new JSONObject();
				appInfo.put("PackageName", appEntry.getPackageName());
				// The version code is sent as a string, the same form AppListTask reads
				// VersionCode back with getString.
				appInfo.put("VersionCode",
						String.valueOf(appEntry.getVersionCode()));
				appInfo.put("VersionName", appEntry.getVersionName());
				appList.put(appInfo);
			}
			// params is the base class's field; if building the list throws, AppList is left
			// unset.
			params.put("AppList", appList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
