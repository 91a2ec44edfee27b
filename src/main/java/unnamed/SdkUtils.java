package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Helpers of the ad SDK: logging under the tag "UMOBSDK" (each line names its source), the
 * permission dialog, colour checks and md5.
 */
public final class SdkUtils {
	private static final String TAG = "UMOBSDK";

	private SdkUtils() {
	}

	private static String line(Object source, String msg) {
		String name;
		if (source == null) {
			name = "";
		} else if (source instanceof String) {
			name = (String) source;
		} else if (source instanceof Class) {
			name = ((Class<?>) source).getSimpleName();
		} else {
			name = source.getClass().getSimpleName();
		}
		return name + ": " + msg;
	}

	public static void logInfo(Object source, String msg) {
		Log.i(TAG, line(source, msg));
	}

	public static void logVerbose(Object source, String msg) {
		Log.v(TAG, line(source, msg));
	}

	public static void logError(Object source, String msg) {
		Log.e(TAG, line(source, msg));
	}

	public static void logWarning(Object source, String msg) {
		Log.w(TAG, line(source, msg));
	}

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logDebugTagged(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logException(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	/** Shows a message with an OK button; without an activity to show it on, only logs it. */
	public static void showDialog(Context context, String title, String msg) {
		logError(title, msg);
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
					.setPositiveButton("确定", null).show();
		}
	}

	/** Whether Color.parseColor accepts the string. */
	public static boolean isValidColor(String color) {
		if (color == null || color.length() == 0) {
			return false;
		}
		try {
			Color.parseColor(color);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** Lower-case hex md5 of the UTF-8 bytes of the text. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			logException(e);
			return null;
		}
	}
}
