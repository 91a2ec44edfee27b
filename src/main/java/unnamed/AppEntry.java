/*
 * Holds one app's uid, package name, label, version, flags and internet permission for the app
 * list. The icon is held weakly, so it can be collected and is then read back from the icon cache
 * directory when asked for.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public final class AppEntry
{

	int uid;
	String packageName;
	WeakReference icon;
	String label;
	String versionName;
	int versionCode;
	int flags;
	boolean hasInternet;

	/**
	 * Used for the fixed system entries. The icon argument is not stored, and versionCode and
	 * flags stay 0.
	 */
	public AppEntry(int uid, String packageName, Drawable icon, String label, String versionName, boolean hasInternet)
	{
		this.uid = uid;
		this.packageName = packageName;
		this.label = label;
		this.hasInternet = hasInternet;
		this.versionName = versionName;
	}

	public AppEntry()
	{
	}

	public int getUid()
	{
		return uid;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public Drawable getIcon()
	{
		// If the icon was never set or has been collected, loadCachedIcon refills label and icon
		// from the file named after the package name's hash. The result can still be null when no
		// cache file exists.
		if (icon == null || icon.get() == null)
		{
			IconCache.loadCachedIcon(this, IconCache.getIconDir());
		}
		return icon == null ? null : (Drawable) icon.get();
	}

	public String getLabel()
	{
		return label;
	}

	public String getVersionName()
	{
		return versionName;
	}

	public int getFlags()
	{
		return flags;
	}

	public int getVersionCode()
	{
		return versionCode;
	}
}
