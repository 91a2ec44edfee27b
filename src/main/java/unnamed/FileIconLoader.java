package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.NetworkAssistant.R;

import java.io.File;

/**
 * File categories by name extension, their grid icons, and opening a file in another app.
 */
public final class FileIconLoader {
	/**
	 * Extensions of categories 2 to 7, the keys FileTypeGridAdapter counts under; anything else is
	 * 8 (other).
	 */
	private static final String[][] extensions = {
		{ "apk" },
		{ "jpg", "jpeg", "png", "gif", "bmp" },
		{ "mp3", "wav", "amr", "ogg", "wma", "aac", "m4a", "mid" },
		{ "mp4", "3gp", "avi", "rmvb", "rm", "mkv", "flv", "wmv", "mov" },
		{ "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "htm", "html", "xml" },
		{ "zip", "rar", "7z", "gz", "tar", "jar" } };

	private static final int[] iconIds = { R.drawable.ft_grid_apk, R.drawable.ft_grid_image,
			R.drawable.ft_grid_audio, R.drawable.ft_grid_video, R.drawable.ft_grid_text,
			R.drawable.ft_grid_zip, R.drawable.ft_grid_unknow };

	private static String extensionOf(File file) {
		String name = file.getName();
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}

	/**
	 * 2 apk, 3 image, 4 audio, 5 video, 6 document, 7 archive, 8 other; "a.JPG" gives 3.
	 */
	public static int categoryOf(File file) {
		String ext = extensionOf(file);
		for (int i = 0; i < extensions.length; i++)
			for (int j = 0; j < extensions[i].length; j++)
				if (extensions[i][j].equals(ext))
					return i + 2;
		return 8;
	}

	/**
	 * A folder gets the folder icon, a file the icon of its category.
	 */
	public static Drawable loadIcon(Context context, File file) {
		int id = file.isDirectory() ? R.drawable.ft_grid_floder : iconIds[categoryOf(file) - 2];
		return DrawableCache.getInstance().getDrawable(context.getApplicationContext(), id);
	}

	public static void openFile(Context context, String path) {
		openFile(context, new File(path));
	}

	/**
	 * Asks the system for a viewer of the file's MIME type; a toast says so when there is none.
	 */
	public static void openFile(Context context, File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(file));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的程序", Toast.LENGTH_SHORT).show();
		}
	}
}
