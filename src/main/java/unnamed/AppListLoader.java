/*
 * Runnable that rebuilds its IconCache's shared app list. It empties the list, adds fixed entries
 * for built-in system accounts, then adds one entry per installed package with uid, version, flags
 * and internet permission. Labels and icons are left to IconLoader, which IconCache posts after
 * this to the same named worker. The owner's loading flag is raised for the whole rebuild.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Process;

import java.util.Iterator;

final class AppListLoader implements Runnable
{

	final IconCache owner;

	AppListLoader(IconCache cache)
	{
		owner = cache;
	}

	@Override
	public final void run()
	{
		owner.loading = true;
		long t1 = System.currentTimeMillis();
		// Only the list is cleared. The uid and package maps are overwritten key by key, so keys
		// from earlier runs stay in them.
		owner.apps.clear();
		// Process.getUidForName resolves each system account to its uid. These entries get fixed
		// labels, version "1.0.0" and are marked as having internet access.
		AppEntry coreApps[] = new AppEntry[]{new AppEntry(Process.getUidForName("root"), "root", null, "root\u7A0B\u5E8F", "1.0.0", true), new AppEntry(Process.getUidForName("system"), "system", null, "\u7CFB\u7EDF\u670D\u52A1", "1.0.0", true), new AppEntry(Process.getUidForName("media"), "media", null, "\u5A92\u4F53\u670D\u52A1", "1.0.0", true), new AppEntry(Process.getUidForName("vpn"), "vpn", null, "VPN\u670D\u52A1", "1.0.0", true), new AppEntry(Process.getUidForName("shell"), "shell", null, "\u540E\u53F0\u670D\u52A1", "1.0.0", true), new AppEntry(Process.getUidForName("gps"), "gps", null, "GPS\u5B9A\u4F4D\u670D\u52A1", "1.0.0", true)};
		for (int i = 0; i < coreApps.length; i++)
		{
			AppEntry coreApp = coreApps[i];
			owner.apps.add(coreApp);
			// Maps key on the uid as a decimal string, the same form getAppByUid looks up.
			owner.appsByUid.put(String.valueOf(coreApp.uid), coreApp);
			owner.appsByPackage.put(coreApp.packageName, coreApp);
		}

		Iterator i = owner.packageManager.getInstalledPackages(0).iterator();
		do
		{
			if (!i.hasNext())
			{
				break;
			}
			PackageInfo packageInfo = (PackageInfo) i.next();
			AppEntry appEntry = new AppEntry();
			appEntry.uid = packageInfo.applicationInfo.uid;
			appEntry.packageName = packageInfo.packageName;
			appEntry.versionName = packageInfo.versionName;
			appEntry.versionCode = packageInfo.versionCode;
			appEntry.flags = packageInfo.applicationInfo.flags;
			// checkPermission returns 0, PackageManager.PERMISSION_GRANTED, when the package holds
			// the permission.
			appEntry.hasInternet = owner.packageManager.checkPermission("android.permission.INTERNET", packageInfo.packageName) == 0;
			owner.apps.add(appEntry);
			// Packages sharing a uid overwrite each other here, so the uid map keeps the last one
			// listed while the list keeps all of them.
			owner.appsByUid.put(String.valueOf(packageInfo.applicationInfo.uid), appEntry);
			owner.appsByPackage.put(packageInfo.packageName, appEntry);
		} while (true);
		owner.loading = false;
	}
}
