/*
 * Turns the "AppList" array in a response body into AppSummary objects that getApps exposes. Each
 * entry is parsed in its own try block, so a malformed entry is logged and skipped while the
 * others are kept. A null body or a list that cannot be read leaves the list as it was.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppListTask extends ResponseMessage {

	private ArrayList apps;

	public AppListTask(Context context, JSONObject obj) {
		super(context, obj);
		apps = new ArrayList();
	}

	@Override
	protected final void parseBody(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				// A value that is not a JSONArray fails the cast and is logged by the outer catch
				// as a failed list.
				JSONArray jSONArray =
					(JSONArray) getJsonValue(jsonObj, "AppList");
				for (int i = 0; i < jSONArray.length(); i++) {
					try {
						AppSummary appSummary = new AppSummary();

						JSONObject obj = (JSONObject) jSONArray.get(i);
						appSummary.packageName = obj.getString("PackageName");
						appSummary.versionCode = obj.getString("VersionCode");
						appSummary.versionName = obj.getString("VersionName");
						// SdkVersion and Size are read with getInt, so a non-numeric value skips
						// only that entry.
						appSummary.sdkVersion = obj.getInt("SdkVersion");
						appSummary.name = obj.getString("Name");
						appSummary.shortDesc = obj.getString("ShortDesc");
						appSummary.iconUrl = obj.getString("IconUrl");
						appSummary.apkUrl = obj.getString("ApkUrl");
						appSummary.lastUpdate = obj.getString("LastUpdate");
						appSummary.size = obj.getInt("Size");
						appSummary.description = obj.getString("Decription");

						apps.add(appSummary);
					} catch (Exception e) {
						Log.w("AppListTask", "Skipping malformed app entry " + i, e);
					}
				}
			} catch (Exception e) {
				Log.w("AppListTask", "Failed to parse app list", e);
			}
		}
	}

	public final ArrayList getApps() {
		return apps;
	}
}
