/*
 * Extracts the native library from assets into the files directory as et, loads it with
 * System.load, then records version 13 in the default shared preferences.
 */
package com.evteria.extendtool;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

import unnamed.FileUtil;

public final class NativeLibraryLoader
{
	private static Context appContext;
	public static void loadLibrary(Context context)
	{
		appContext = context;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int ver = sharedPreferences.getInt("extern_version", 0);
		File file = new File(appContext.getFilesDir(), "et");
		// Re-extract the library only when the stored version is outdated
		FileUtil.copyAssetResource("/etx", file, (ver < 13));
		System.load(file.getAbsolutePath());
		// Once 13 is stored, later calls skip re-extraction. If System.load throws, the version
		// stays old and the next call extracts the library again.
		if (ver < 13)
		{
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putInt("extern_version", 13);
			edit.commit();
		}
	}
}
