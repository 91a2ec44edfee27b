/*
 * Keeps per-app state for the traffic screens: an on/off flag in a private SharedPreferences file,
 * a ';'-joined mobile-data-free package list in the PreferenceStore singleton, and the static
 * installedApps table. loadApps builds that table from IconCache entries, grouping them by uid and
 * calling isMobileDataFree once for each new uid. Each successful call replaces the table.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * 应用程序管理
 */
public final class AppManager {
	/**
	 * Null until loadApps succeeds; a failed call keeps whatever array was there before.
	 */
	public static AppInfo2[] installedApps = null;

	/** 管理应用程序的状态 */
	public static boolean isEnabled(final Context context) {
		// A null context reads as disabled, and setEnabled then does nothing.
		if (context != null) {
			final SharedPreferences prefs = context
					.getSharedPreferences("DroidWallPrefs", 0);
			return prefs.getBoolean("Enabled", false);
		}
		return false;
	}

	/** 设置应用程序的状态 */
	public static void setEnabled(final Context context, final boolean enabled) {
		if (context != null) {
			final SharedPreferences.Editor edit = context.getSharedPreferences(
					"DroidWallPrefs", 0).edit();
			edit.putBoolean("Enabled", enabled);
			// commit writes synchronously, so isEnabled sees the new value as soon as this
			// returns.
			edit.commit();
		}
	}

	public static boolean isMobileDataFree(final Context context,
			final String name) {
		if (context != null) {
			// The context is only null-checked; the list itself comes from the PreferenceStore
			// singleton.
			final String host = PreferenceStore.getInstance().getString(
					"mobile_data_free_pkg", "");
			// The pref holds a ';'-separated package list. Presence is tested with indexOf for a
			// whole ';'-delimited entry.
			if ((";" + host).indexOf(";" + name + ";") >= 0) {
				return true;
			}
		}
		return false;
	}

	public static void toggleMobileDataFree(final Context context,
			final String host) {
		if (context != null) {
			PreferenceStore prefstore = PreferenceStore.getInstance();
			//读取所有先前保存的免流量提醒程序
			final String str = prefstore.getString("mobile_data_free_pkg", "");
			final StringBuffer strbuffer = new StringBuffer();
			boolean exists = false;
			if ((";" + str).indexOf(";" + host + ";") >= 0) {
				exists = true;
			}
			//当前应用已存在于list中需要取消
			for (final String item : str.split(";")) {
				if (item.length() == 0 || ((item.equals(host)) && (exists))) {
					
				} else {
					strbuffer.append(item);
					strbuffer.append(';');
				}
			}
			//当前应用不存在于list中需要添加
			if (!exists) {
				strbuffer.append(host);
				strbuffer.append(';');
			}
			//写入并提交
			prefstore.putString("mobile_data_free_pkg", strbuffer.toString());
			prefstore.commit();
		}
	}

	/** 从上下文中加载应用程序状态 */
	public static AppInfo2[] loadApps(Context context, boolean filter) {
		// context must be non-null: this call sits outside the try, so a null context throws
		// instead of returning null.
		final SharedPreferences prefs = context.getSharedPreferences(
				"DroidWallPrefs", 0);
		// Gets the list of installed apps
		try {
			final PackageManager pkgMgr = context.getPackageManager();

			final IconCache iconCache = IconCache.getInstance();
			
			AppEntry[] apps = iconCache.getApps();
			final HashMap<Integer, AppInfo2> map = new HashMap<Integer, AppInfo2>();
			AppInfo2 app = null;
			for (final AppEntry info : apps) {
				app = map.get(info.getUid());
				// Filters applications that doesn't have access to
				// INTERNET, uids below 10000 and, when filtering,
				// entries with flag bit 1 set
				if (((app != null) || (pkgMgr.checkPermission(
						android.Manifest.permission.INTERNET,
						info.getPackageName()) == PackageManager.PERMISSION_GRANTED))
						&& (info.getUid() >= 10000)
						&& (!filter || (info.getFlags() & 1) == 0)) {
					// Avoids applications with same uid
					if (app == null) {
						// Save package info and icon, 如果不包含自身
						if (!info.getPackageName().equals(
								"com.evteria.NetworkAssistant.core.proxy"))
						{
							app = new AppInfo2();
							app.uid = info.getUid();
							// packageNames actually holds display labels, not package names.
							app.packageNames = new String[] { info
									.getLabel() };
							app.packageName = info.getPackageName();
							app.icon = iconCache.getAppByPackage(
									info.getPackageName()).getIcon();
							app.mobileDataFree = isMobileDataFree(
									context, info.getPackageName());
							app.versionName = info.getVersionName();
							map.put(info.getUid(), app);
						}
					} else {
						// Applications sharing a uid: append the label
						final String[] appNames = new String[app.packageNames.length + 1];
						System.arraycopy(app.packageNames, 0, appNames,
								0, app.packageNames.length);
						appNames[app.packageNames.length] = info
								.getLabel();
						app.packageNames = appNames;
					}
				}
			}
			
			installedApps = new AppInfo2[map.size()];
			int index = 0;
			// HashMap iteration order is unspecified, so the array is not sorted by uid or label.
			for (final AppInfo2 info : map.values()) {
				installedApps[index] = info;
				index++;
			}
			return installedApps;
		} catch (final Exception ex) {
			DebugLog.error("getApps==", String.valueOf(ex.getMessage()));
			return null;
		}
	}
}
