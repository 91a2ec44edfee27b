package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Video thumbnails for FileGridAdapter2, whose cells are keyed by the MediaStore id.
 */
public final class ThumbnailDecoder {
	/**
	 * Returns null when the media store has no thumbnail for the id.
	 */
	public static Bitmap decode(Context context, String id) {
		return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
				Long.parseLong(id), MediaStore.Video.Thumbnails.MICRO_KIND, null);
	}
}
