package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads the apk of an ad in the background and opens the installer when it is there.
 */
public final class ApkDownloader {
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private ApkDownloader() {
	}

	/** The installer intent of the downloaded apk of the URL, or null when it is not downloaded. */
	public static Intent getInstallIntent(Context context, String url, String fileName) {
		File file = DownloadedFiles.find(context, url, fileName);
		if (file == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** Starts the download of the app's apk; the installer opens when it is done. */
	public static void download(final String url, final String fileName, final String appName,
			final Context context, final LoadListener listener) {
		new Thread("apk-download") {
			@Override
			public void run() {
				File file = DownloadedFiles.fileOf(context, url, fileName);
				RequestTask task = RequestTaskFactory.create(url, "GET", null, null, 60 * 1000, null);
				task.configureProxy(context);
				byte[] data = task.isValid() ? task.getResponseBytes() : null;
				if (data == null || !save(file, data)) {
					SdkUtils.logError(ApkDownloader.class, appName + " 下载失败: " + url);
					listener.onFailed(url);
					return;
				}
				SdkUtils.logInfo(ApkDownloader.class, appName + " 下载完成: " + file);
				listener.onLoaded(url, file);
				context.startActivity(getInstallIntent(context, url, fileName));
			}
		}.start();
	}

	private static boolean save(File file, byte[] data) {
		File tmp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			SdkUtils.logException(e);
			tmp.delete();
			return false;
		}
	}
}
