package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled data (a raw resource, or a resource on the class path) to a file. An existing
 * file is kept unless overwrite is set.
 */
public final class FileUtil {

	private FileUtil() {
	}

	public static void copyRawResource(Context context, int rawId, File dest, boolean overwrite) {
		if (dest.exists() && !overwrite) {
			return;
		}
		try {
			copy(context.getResources().openRawResource(rawId), dest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** name is a class-path resource such as "/etx"; nothing is written when it is missing. */
	public static void copyAssetResource(String name, File dest, boolean overwrite) {
		if (dest.exists() && !overwrite) {
			return;
		}
		InputStream in = FileUtil.class.getResourceAsStream(name);
		if (in == null) {
			return;
		}
		try {
			copy(in, dest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Closes in; a partly written dest is deleted.
	private static void copy(InputStream in, File dest) throws IOException {
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			dest.delete();
			throw e;
		} finally {
			in.close();
		}
	}
}
