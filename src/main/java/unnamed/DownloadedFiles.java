package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the ad SDK keeps downloaded apks: download/<file name>.apk on the external storage.
 */
public final class DownloadedFiles {
	private DownloadedFiles() {
	}

	/** The place of the apk of the URL; the file name falls back to the md5 of the URL. */
	static File fileOf(Context context, String url, String fileName) {
		String name = (fileName == null || fileName.length() == 0) ? SdkUtils.md5(url) : fileName;
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		return new File(dir, name + ".apk");
	}

	/** The downloaded apk of the URL, or null when it has not been downloaded. */
	public static File find(Context context, String url, String fileName) {
		File file = fileOf(context, url, fileName);
		return (file.isFile() && file.length() > 0) ? file : null;
	}
}
