/*
 * Every call passes through one process-wide level. log, d, debug and print write at Android's
 * debug priority, while warn and error write at their own priorities.
 */
package unnamed;

import android.util.Log;

/**
 * Log wrapper with one switch for the whole app. Messages without a tag go under "NetworkAssistant".
 */
public final class DebugLog {

	private static final String TAG = "NetworkAssistant";

	/**
	 * Volatile so that a level set on one thread is seen by the others; the default DEBUG lets
	 * every message through.
	 */
	private static volatile DebugLevel level = DebugLevel.DEBUG;

	private DebugLog() {
	}

	public static void setLevel(DebugLevel newLevel) {
		level = newLevel;
	}

	/**
	 * A message is written when the current level's ordinal is at least the message's; at WARN,
	 * warn and error write but log does not.
	 */
	private static boolean enabled(DebugLevel messageLevel) {
		return level.ordinal() >= messageLevel.ordinal();
	}

	public static void d(String msg) {
		log(TAG, msg, null);
	}

	public static void d(String tag, String msg) {
		log(tag, msg, null);
	}

	public static void debug(String msg) {
		log(TAG, msg, null);
	}

	public static void print(String msg) {
		log(TAG, msg, null);
	}

	public static void log(String msg) {
		log(TAG, msg, null);
	}

	public static void log(String tag, String msg) {
		log(tag, msg, null);
	}

	public static void log(String tag, String msg, Throwable tr) {
		if (enabled(DebugLevel.DEBUG)) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg), tr);
		}
	}

	public static void warn(String msg) {
		if (enabled(DebugLevel.WARN)) {
			Log.w(TAG, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		if (enabled(DebugLevel.ERROR)) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
