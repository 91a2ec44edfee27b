/*
 * Loads the avatar image for a hotspot identifier from app-private storage and keeps the result in
 * a weak in-memory cache. Avatars are stored under the files directory in "head/" as
 * "<ssid>-<lastModif>.png". loadAvatar builds that path with getAvatarPath and decodes the file.
 * It rounds the corners through BitmapUtils and falls back to the shared default head drawable
 * from DrawableCache when the file is absent or cannot be decoded. Callers reach the loader
 * through the lazily created getInstance singleton.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.NetworkAssistant.R;

import java.io.File;
import java.util.WeakHashMap;

public final class AvatarLoader {
	/**
	 * Creates the single instance on first call; later calls return the same object.
	 */
	public static AvatarLoader getInstance()
	{
		if (null == instance)
		{
			instance = new AvatarLoader();
		}

		return instance;
	}

	/**
	 * 取出头像文件保存路径
	 */
	public static String getAvatarDir(Context context)
	{
		// A null context yields the empty string instead of a directory path.
		String result = "";

		if (null == context)
		{
			return result;
		}

		/** 保存头像路径 */
		result = context.getApplicationContext().getFilesDir() + "/head/";

		return result;
	}

	/**
	 * 取出头像文件保存路径
	 */
	public static String getAvatarPath(Context context, String ssid,
			long lastModif)
	{
		String result = "";

		if (null == context)
		{
			return result;
		}

		/** 保存头像路径 */
		String headDir = context.getApplicationContext().getFilesDir()
				+ "/head/";

		/** WIFI热点的唯一标识 */
		if (null != ssid && ssid.length() > 0)
		{
			// For example, ssid "Lab" and lastModif 1234 give "<filesDir>/head/Lab-1234.png", so
			// each new lastModif maps to a different file name. An empty or null ssid leaves the
			// result as "".
			String headPath = headDir + ssid + "-" + lastModif + ".png";
			result = headPath;
		}

		return result;
	}

	public final Drawable loadAvatar(Context context, String ssid,
			long lastModif)
	{
		if (null == drawableCache)
		{
			drawableCache = new WeakHashMap(20);
		}

		// The cache key is the ssid alone, so a hit returns the drawable cached earlier even if
		// lastModif has changed. WeakHashMap entries can also disappear once the key string is no
		// longer strongly reachable, and a miss then reloads from disk.
		Drawable drawable = (Drawable) drawableCache.get(ssid);
		if (null != drawable)
		{
			return drawable;
		}

		// When the path comes back empty (null context or empty ssid), File("") does not exist, so
		// the default avatar branch below is taken.
		String headPath = getAvatarPath(context, ssid, lastModif);

		File headFile = new File(headPath);

		/** 如果头像文件不存在。 */
		if (false == headFile.exists())
		{
			// The default returned for a missing file is not put in drawableCache, so a file
			// written later is picked up on the next call.
			Drawable drawable2 = DrawableCache.getInstance().getDrawable(
					context.getApplicationContext(), R.drawable.head_);

			return drawable2;
		}

		/** 取出头像，如果该用户有保存头像 */
		Bitmap headBmp = BitmapFactory.decodeFile(headFile.getAbsolutePath());

		Bitmap headBmp2 = null;

		if (null != headBmp)
		{
			headBmp2 = BitmapUtils.toRoundedCorners(headBmp);
		}

		// A null decode result or a failed rounding both lead here, and unlike the missing-file
		// case this default is cached under the ssid.
		if (null == headBmp2)
		{

			/** 头像无法解码，直接从缓存中取默认头像 */
			drawable = DrawableCache.getInstance().getDrawable(
					context.getApplicationContext(), R.drawable.head_);
		}
		else
		{
			// Wraps the rounded copy, not the decoded original.
			drawable = new BitmapDrawable(headBmp2);
		}

		/** 只缓存在内存中 */
		drawableCache.put(ssid, drawable);

		return drawable;
	}

	private static AvatarLoader instance;
	/**
	 * Initial capacity 20; the map holds its keys weakly.
	 */
	private WeakHashMap drawableCache = new WeakHashMap(20);
}
