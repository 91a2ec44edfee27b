/*
 * Runnable that fills labels and icons for a snapshot of the owner's app list. For each entry it
 * reads the disk cache and, on a miss, loads both from PackageManager and saves them through
 * saveIcon.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.ref.WeakReference;

final class IconLoader implements Runnable
{
	final IconCache owner;

	IconLoader(IconCache cache)
	{
		owner = cache;
	}

	@Override
	public final void run()
	{
		File iconDir = IconCache.getIconDir();
		AppEntry apps[] = (AppEntry[]) owner.apps.toArray(new AppEntry[0]);
		AppEntry entries[];
		int j = (entries = apps).length;
		for (int i = 0; i < j; i++)
		{
			AppEntry appEntry = entries[i];
			try
			{
				// Packages PackageManager cannot find throw NameNotFoundException before the cache
				// is checked. The catch prints it and moves on to the next entry.
				PackageInfo packageInfo = owner.packageManager.getPackageInfo(appEntry.packageName, 0);
				if (!IconCache.loadCachedIcon(appEntry, iconDir))
				{
					Drawable icon = packageInfo.applicationInfo.loadIcon(owner.packageManager);
					appEntry.icon = new WeakReference(icon);
					appEntry.label = packageInfo.applicationInfo.loadLabel(owner.packageManager).toString();
					owner.saveIcon(appEntry, icon, iconDir);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
