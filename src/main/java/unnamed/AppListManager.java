package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.NetworkAssistant.core.provider.TrafficProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps of the per-app traffic lists: mode 1 the mobile bytes of this billing cycle
 * (monthpackage), mode 2 the Wi-Fi bytes (daypackagewifi), as NetWorkService counts them.
 */
public final class AppListManager {
	private static AppListManager instance;
	private List<AppInfo2> apps;

	private AppListManager() {
	}

	public static synchronized AppListManager getInstance() {
		if (instance == null) {
			instance = new AppListManager();
		}
		return instance;
	}

	/**
	 * The packages the lists are limited to ("app_list_packages", ';'-separated); an empty list
	 * means all apps.
	 */
	public List<String> loadSelectedPackages(Context context, SharedPreferences prefs) {
		List<String> names = new ArrayList<String>();
		for (String name : prefs.getString("app_list_packages", "").split(";")) {
			if (name.length() > 0) {
				names.add(name);
			}
		}
		return names;
	}

	/** The apps with traffic in mode's table this cycle, most traffic first. */
	public List<AppInfo2> loadApps(Context context, SharedPreferences prefs, int mode, List<String> selected) {
		String cycle = LocaleHelper.formatDate(LocaleHelper.getCycleStart(prefs.getInt("traffic_balance_day", 1)));
		Uri uri = mode == 2 ? TrafficProvider.dayPackageWifiUri : TrafficProvider.monthPackageUri;
		String selection = mode == 2 ? "date=?" : "balance_id=?";
		String[] args = { mode == 2 ? cycle : cycle.replace("-", "") };
		List<AppInfo2> apps = new ArrayList<AppInfo2>();
		PackageManager pm = context.getPackageManager();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "package_id", "package_name", "app_name", "received", "sent" },
				selection, args, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String packageName = cursor.getString(1);
				if (selected != null && selected.size() > 0 && !selected.contains(packageName)) {
					continue;
				}
				AppInfo2 app = new AppInfo2();
				app.uid = cursor.getInt(0);
				app.packageName = packageName;
				app.packageNames = new String[] { cursor.getString(2) };
				app.receivedBytes = cursor.getLong(3);
				app.sentBytes = cursor.getLong(4);
				app.totalBytes = app.receivedBytes + app.sentBytes;
				try {
					ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
					app.icon = pm.getApplicationIcon(info);
				} catch (PackageManager.NameNotFoundException e) {
					// uninstalled since: the stored name is shown without an icon
				}
				apps.add(app);
			}
			cursor.close();
		}
		Collections.sort(apps, new Comparator<AppInfo2>() {
			@Override
			public int compare(AppInfo2 a, AppInfo2 b) {
				return a.totalBytes < b.totalBytes ? 1 : a.totalBytes > b.totalBytes ? -1 : 0;
			}
		});
		this.apps = apps;
		return apps;
	}

	/** Forgets the last list when a list screen closes. */
	public void reset() {
		if (apps != null) {
			apps.clear();
			apps = null;
		}
	}
}
