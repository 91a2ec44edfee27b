/*
 * Groups static helpers used across the file-transfer UI. The bitmap helpers round avatar corners
 * and scale thumbnails to a density-based square. The string helpers format byte sizes and split
 * names around the "$$" separator. getUserName derives the user name from the current SSID, and
 * another helper deletes files or whole directory trees. shutdownEngines hands the engine shutdown
 * to a ShutdownThread so the caller does not block.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evteria.FileExpress.control.ConnectionEngine;

import java.io.File;

public final class BitmapUtils {

	/**
	 * Returns a new ARGB_8888 bitmap of the same size whose corners are transparent; the input
	 * bitmap is left unchanged.
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap)
	{
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();

		final Rect rsrcR = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF dstR = new RectF(rsrcR);

		paint.setAntiAlias(true);

		// Clears the target to fully transparent so the area outside the rounded shape stays
		// clear.
		canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
		paint.setColor(0xff424242);

		// Paints an opaque rounded rectangle with 6 px corner radius that acts as the mask; only
		// its alpha matters, not its grey colour.
		canvas.drawRoundRect(dstR, 6, 6, paint);
		// With SRC_IN the source bitmap is kept only where the mask was painted, which cuts the
		// corners away.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rsrcR, rsrcR, paint);

		return result;
	}

	/**
	 * Scales to a square of 72 * density pixels whatever the input's aspect ratio.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float density)
	{
		int width = bm.getWidth();
		int height = bm.getHeight();

		// For example, density 1.5 gives size 108, so a 200x100 bitmap is scaled by 0.54
		// horizontally and 1.08 vertically into 108x108.
		int size = (int) (72 * density);

		// 设置想要的大小
		int newWidth = size;
		int newHeight = size;

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 得到新的图片，失败时返回原图
		Bitmap resizedBitmap = bm;

		try
		{
			// If createBitmap throws, the original bitmap is returned unscaled.
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
					matrix, true);
		}
		catch (Exception e)
		{
		}

		return resizedBitmap;
	}

	/**
	 * Uses binary units with two decimals. For example, 500 gives "500.00B", 1536 gives "1.50KB"
	 * and 3145728 gives "3.00MB". Sizes of a gigabyte and more stay in MB, such as "2048.00MB".
	 */
	public static String formatByteSize(long size)
	{
		final int KB_LEN = 1024;
		final int MB_LEN = 1024 * 1024;
		final String SIZE_f = "%.02f%s";

		float sizeVal;
		String sizeUnitStr;

		if (size < KB_LEN)
		{
			sizeUnitStr = "B";
			sizeVal = size;
		}
		else if (size < MB_LEN)
		{
			sizeVal = (float) size / KB_LEN;
			sizeUnitStr = "KB";
		}
		else
		{
			sizeVal = (float) size / MB_LEN;
			sizeUnitStr = "MB";
		}

		// String.format uses the default locale, so the decimal separator can be a comma on some
		// devices.
		return String.format(SIZE_f, sizeVal, sizeUnitStr);
	}

	/**
	 * 定位分隔符：$$ <br>
	 * 返回该分隔符后面的子串，如果没有找到分隔符，返回""
	 */
	public static String substringAfterDelimiter(String utf8)
	{
		String result = "";

		/** 分離出用戶名 */
		final String P_LOGIN_SEP = "$$";

		// Only the first "$$" counts. For example, "name$$bob" gives "bob", and "name" gives "".
		// The argument must be non-null.
		int separatorIdx = utf8.indexOf(P_LOGIN_SEP);

		if (-1 != separatorIdx)
		{
			result = utf8.substring(separatorIdx + P_LOGIN_SEP.length());
		}

		return result;
	}

	/**
	 * Returns at once; the shutdown steps run in the order kept by ShutdownThread on a new thread.
	 */
	public static void shutdownEngines() {
		Thread shutdownThread = new ShutdownThread();
		shutdownThread.start();
	}

	/**
	 * 获取用户名：用SSID.
	 * 
	 * @return useraname.
	 */
	public static String getUserName() {
		// The SSID of the connected network wins over the hotspot SSID. Either one has its "$$"
		// suffix removed, and null is returned when both are null or empty.
		String un = null;
		String ssid;
		String ssid_ap;
		ssid = ConnectionEngine.getInstance().getConnectedSsid();
		ssid_ap = ConnectionEngine.getInstance().getApSsid();
		if (ssid != null && ssid.length() > 0) {
			un = stripDelimiterSuffix(ssid);
		} else if (ssid_ap != null && ssid_ap.length() > 0) {
			un = stripDelimiterSuffix(ssid_ap);
		} else
			un = null;
		return un;
	}

	/**
	 * 直接幹掉分隔符"$$”，及分隔符后面的字串。
	 * 
	 * @param ssid 入參。
	 * @return 去除”$$”后的字串。
	 */
	public static String stripDelimiterSuffix(String ssid) {
		// For example, "name$$bob" gives "name", and a string without "$$" comes back as is.
		int idx = ssid.indexOf("$$");

		return (-1 == idx) ? ssid : ssid.substring(0, idx);
	}

	/**
	 * Returns false when nothing exists at the path. Otherwise it deletes a single file or a whole
	 * tree.
	 */
	public static boolean deletePath(String path) {
		boolean result = false;
		File file = new File(path);
		if (!file.exists())
			return result;
		if (file.isFile()) {
			result = deleteFile(path);
		} else {
			result = deleteDirectory(path);
		}
		return result;
	}

	private static boolean deleteFile(String file) {
		boolean result = false;
		File f = new File(file);
		if (f.exists()) {
			result = f.delete();
		}
		return result;
	}

	/**
	 * Deletes children first, depth first, because File.delete only removes empty directories.
	 */
	private static boolean deleteDirectory(String path) {
		// Appends a trailing separator before building the File.
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		File dir = new File(path);
		boolean result = true;
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			// The loop stops at the first child that cannot be deleted, and the entries not yet
			// visited stay in place.
			for (File file : files) {
				if (file.isFile()) {
					result = deleteFile(file.getAbsolutePath());
					if (!result) {
						break;
					}
				} else {
					result = deleteDirectory(file.getAbsolutePath());
					if (!result) {
						break;
					}
				}
			}
		} else {
			return false;
		}
		// If any child failed, the directory itself is left and false is returned.
		if (!result) {
			return result;
		}
		// Reached with an empty directory too, where the loop does nothing and only the directory
		// is deleted.
		return dir.delete();
	}
}
