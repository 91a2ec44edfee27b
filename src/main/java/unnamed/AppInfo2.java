/*
 * Per-uid app record used by the traffic lists: display labels, package, version, icon,
 * per-network allowed flags, byte counters and a cached text summary. toString builds that summary
 * once and keeps it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class AppInfo2 {
	public boolean allowedOnMobile;
	public boolean allowedOnWifi;
	public long receivedBytes;
	public long totalBytes;
	public Drawable icon;
	public long sentBytes;
	public int uid;
	public boolean mobileDataFree;
	public String[] packageNames;	//应用名
	public String packageName;
	public String summary;
	public long previousReceivedBytes;
	public long previousTotalBytes;
	public long previousSentBytes;
	public String versionName;
	
	public AppInfo2() {
		super();
	}
	
	/**
	 * Shallow copy: the packageNames array and the icon are shared with the source, so changing an
	 * array element shows through both objects.
	 */
	public AppInfo2(AppInfo2 appInfo) {
		uid = appInfo.uid;
		packageNames = appInfo.packageNames;
		allowedOnWifi = appInfo.allowedOnWifi;
		allowedOnMobile = appInfo.allowedOnMobile;
		packageName = appInfo.packageName;
		versionName = appInfo.versionName;
		summary = appInfo.summary;
		sentBytes = appInfo.sentBytes;
		receivedBytes = appInfo.receivedBytes;
		totalBytes = appInfo.totalBytes;
		previousSentBytes = appInfo.previousSentBytes;
		previousReceivedBytes = appInfo.previousReceivedBytes;
		previousTotalBytes = appInfo.previousTotalBytes;
		mobileDataFree = appInfo.mobileDataFree;
		icon = appInfo.icon;
	}
	
	@Override
	public final String toString() {
		// summary doubles as a cache, so when it is null packageNames must be non-null. Example:
		// {"Mail","Maps"} gives "Mail, Maps\n", and later edits to packageNames no longer change
		// the result.
		if (summary != null) {
			return summary;
		}
		final StringBuilder string = new StringBuilder();
		int i = 0;
		int length = packageNames.length;
		while (true) {
			if (i >= length) {
				return summary = string.append("\n").toString();
			}
			if (i != 0) {
				string.append(", ");
			}
			string.append(packageNames[i]);
			++i;
		}
	}
}
