/*
 * Catches uncaught exceptions for the whole process, appends the stack trace to a crash log, then
 * kills the process. The log goes to external storage when it is mounted, otherwise to the app's
 * private files directory. reportCrash is static, so it can also be called directly with an
 * optional header message.
 */
package com.evteria.NetworkAssistant;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import unnamed.FileLogger;

public final class CrashHandler implements
		Thread.UncaughtExceptionHandler {
	private Context context;

	public CrashHandler(Context context) {
		this.context = context;
		// Registering in the constructor means creating the object is enough, which is how
		// WaliApplication installs it without keeping a reference.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static void reportCrash(Context context,
			Throwable throwable, boolean writeHeader, String message) {
		try {
			File logFile;
			if (Environment.getExternalStorageState().equals("mounted")) {
				logFile = new File(Environment.getExternalStorageDirectory(), "de.crash.log");
			} else {
				logFile = new File(context.getFilesDir(), "de.crash.log");
			}
			FileLogger logger = new FileLogger(logFile.getAbsolutePath());
			try {
				if (writeHeader) {
					if (TextUtils.isEmpty(message)) {
						logger.write("NetworkAssistant", "crash catched ", null);
					} else {
						logger.write("NetworkAssistant",
								"crash catched [" + message + "]", null);
					}
				}
				// Any exception while logging is swallowed; the process is still killed below.
				Log.e("NetworkAssistant", "", throwable);
				logger.write("NetworkAssistant", "", throwable);
			} finally {
				logger.close();
			}
		} catch (Exception e) {
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1001);
		}
	}

	@Override
	public final void uncaughtException(Thread thread,
			Throwable throwable) {
		// A null throwable is ignored, and in that case this handler neither logs nor kills the
		// process.
		if (throwable != null)
			reportCrash(this.context, throwable, false, null);
	}
}
