/*
 * Keeps the process-wide app list with two lookup maps, one by uid string and one by package name,
 * plus an on-disk cache of each app's label and icon. init builds the single instance and posts
 * AppListLoader, then IconLoader, to the same named worker; getInstance returns null until init
 * has run. On a map miss, lookups query PackageManager, read or write the disk cache and add the
 * entry to all three collections. Cache files are named by the package name's hashCode and hold
 * the label in writeUTF form, then an int length, then PNG bytes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 应用列表与图标缓存
 */
public final class IconCache
{

	/**
	 * Set once from the first context given; getIconDir reads it, so init must run before any
	 * cache file access.
	 */
	private static Context appContext;

	private static IconCache instance;

	/**
	 * Written by AppListLoader around its rebuild on the worker thread, and read by isLoading.
	 */
	boolean loading;

	PackageManager packageManager;

	Vector apps = new Vector();

	HashMap appsByUid = new HashMap();

	HashMap appsByPackage = new HashMap();

	/**
	 * Package names PackageManager reported as not found; loadPackage returns null for them
	 * without asking again.
	 */
	private ArrayList missingPackages = new ArrayList(1);

	private IconCache(Context context)
	{
		if (appContext == null)
		{
			appContext = context.getApplicationContext();
		}
		packageManager = appContext.getPackageManager();
		// Both tasks use the same worker name, and the list loader is posted first. The icon
		// loader walks whatever the list holds when it runs.
		NamedWorkers.post("_icons_", new AppListLoader(this), 5);
		NamedWorkers.post("_icons_", new IconLoader(this), 5);
	}

	public static IconCache getInstance()
	{
		return instance;
	}

	/**
	 * Each call replaces the instance and starts a new load. appContext keeps the first
	 * application context it was given.
	 */
	public static void init(Context c)
	{
		instance = new IconCache(c);
	}

	/**
	 * Draws the icon at its intrinsic size into an ARGB bitmap and encodes it as PNG. It then
	 * writes label, length and bytes to the package's cache file; any exception is printed.
	 */
	void saveIcon(AppEntry app, Drawable icon, File iconDir)
	{
		if (iconDir.exists() || iconDir.mkdirs())
		{
			File iconFile = new File(iconDir, String.valueOf(app.packageName.hashCode()));
			try
			{
				Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
				icon.draw(canvas);
				ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
				// PNG is lossless, so the quality value 80 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
				bitmap.recycle();
				byte[] iconData = output.toByteArray();
				// Mode "rw" does not truncate an existing file. Readers take only the declared
				// length of bytes after the label.
				RandomAccessFile file = new RandomAccessFile(iconFile, "rw");

				// The layout must match loadCachedIcon: label, then length, then bytes.
				file.writeUTF(app.label);
				if (iconData != null)
				{
					file.writeInt(iconData.length);
					file.write(iconData);
				}
				else
				{
					file.writeInt(0);
				}
				file.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves a package name missing from the maps through PackageManager, remembers names that
	 * are not installed, and registers the new entry.
	 */
	private AppEntry loadPackage(String packageName)
	{
		if (!missingPackages.contains(packageName))
		{
			// 检查是否是合法的包名
			// 包名只能包括字母数字下划线和分隔符
			for (int i = 0; i < packageName.length(); i++)
			{
				char c = packageName.charAt(i);
				// Any character outside ASCII letters, digits, '.' and '_' rejects the name before
				// PackageManager is asked; for example "a.b-c" returns null.
				if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.' || c == '_'))
				{
					return null;
				}
			}
			PackageInfo info;
			try
			{
				info = packageManager.getPackageInfo(packageName, 0);
				if (info == null)
				{
					return null;
				}
			}
			catch (android.content.pm.PackageManager.NameNotFoundException e)
			{
				// Only not-found names are remembered. Names rejected by the character check are
				// rechecked on every call.
				missingPackages.add(packageName);
				return null;
			}
			AppEntry app = new AppEntry();
			app.uid = info.applicationInfo.uid;
			app.packageName = info.packageName;
			app.versionName = info.versionName;
			app.versionCode = info.versionCode;
			app.flags = info.applicationInfo.flags;
			// A cache hit supplies label and icon. Otherwise both are loaded from the package and
			// saved to disk for the next lookup.
			if (!IconCache.loadCachedIcon(app, getIconDir()))
			{
				app.label = info.applicationInfo.loadLabel(packageManager).toString();
				Drawable icon = info.applicationInfo.loadIcon(packageManager);
				app.icon = new WeakReference(icon);
				saveIcon(app, icon, getIconDir());
			}
			apps.add(app);
			appsByUid.put(String.valueOf(app.uid), app);
			appsByPackage.put(app.packageName, app);
			return app;
		}
		return null;
	}

	/**
	 * Returns true once the file has been read, even when it holds no icon (length 0). Returns
	 * false when the directory or file is missing or reading throws.
	 */
	static boolean loadCachedIcon(AppEntry app, File iconDir)
	{
		if (iconDir.exists())
		{
			String iconFileName = String.valueOf(app.packageName.hashCode());
			File iconFile = new File(iconDir, iconFileName);
			if (iconFile.exists())
			{
				RandomAccessFile file = null;
				try
				{
					file = new RandomAccessFile(iconFile, "r");
					app.label = file.readUTF();
					int length = file.readInt();
					if (length > 0)
					{
						byte[] iconData = new byte[length];
						file.read(iconData);
						app.icon = new WeakReference(Drawable.createFromStream(new ByteArrayInputStream(iconData), app.packageName));
					}
					return true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (file != null)
						{
							file.close();
						}
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		return false;
	}

	/**
	 * Scans every installed package and takes the first whose uid matches. With shared uids, that
	 * first package's name becomes the map entry.
	 */
	private AppEntry loadPackageByUid(int uid)
	{
		for (Iterator i = packageManager.getInstalledPackages(0).iterator(); i.hasNext(); )
		{
			PackageInfo info = (PackageInfo) i.next();
			if (info.applicationInfo.uid == uid)
			{
				AppEntry app = new AppEntry();
				app.uid = info.applicationInfo.uid;
				app.packageName = info.packageName;
				app.versionName = info.versionName;
				app.versionCode = info.versionCode;
				app.flags = info.applicationInfo.flags;
				if (!IconCache.loadCachedIcon(app, getIconDir()))
				{
					app.label = info.applicationInfo.loadLabel(packageManager).toString();
					Drawable icon = info.applicationInfo.loadIcon(packageManager);
					app.icon = new WeakReference(icon);
					saveIcon(app, icon, getIconDir());
				}
				apps.add(app);
				appsByUid.put(String.valueOf(info.applicationInfo.uid), app);
				appsByPackage.put(info.packageName, app);
				return app;
			}
		}
		return null;
	}

	/**
	 * Uses external storage when it is mounted, else the app's private files directory, with the
	 * same subpath in both.
	 */
	static File getIconDir()
	{
		File iconDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			iconDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplesoft/icons");
		}
		else
		{
			iconDir = new File(appContext.getFilesDir().getAbsolutePath() + "/examplesoft/icons");
		}
		return iconDir;
	}

	public AppEntry getAppByUid(int uid)
	{
		AppEntry app = (AppEntry) appsByUid.get(String.valueOf(uid));
		if (app == null)
		{
			// <10000的进程不需要读取
			if (uid < 10000)
			{
				return null;
			}
			app = loadPackageByUid(uid);
		}
		return app;
	}

	public AppEntry getAppByPackage(String packageName)
	{
		AppEntry app = (AppEntry) appsByPackage.get(packageName);
		if (app == null)
		{
			app = loadPackage(packageName);
		}
		return app;
	}

	/**
	 * Removes only the first list entry with this uid and its two map keys. Later entries with the
	 * same uid stay in the list.
	 */
	public void removeApp(int uid)
	{
		for (int i = 0; i < apps.size(); i++)
		{
			AppEntry app = (AppEntry) apps.get(i);
			if (uid == app.uid)
			{
				apps.remove(i);
				appsByUid.remove(String.valueOf(uid));
				appsByPackage.remove(app.packageName);
				break;
			}
		}
	}

	public AppEntry[] getApps()
	{
		// Copies into a new array, so callers iterate a snapshot rather than the Vector the
		// loaders change.
		return (AppEntry[]) apps.toArray(new AppEntry[0]);
	}

	public boolean isLoading()
	{
		return loading;
	}
}
