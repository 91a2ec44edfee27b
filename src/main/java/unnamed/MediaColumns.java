/*
 * Lists the MediaStore video columns to query: id, title, size and data path, in that order.
 */
package unnamed;

import android.provider.MediaStore;

public final class MediaColumns {

	public static final String[] PROJECTION = new String[] {
			MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA };
}
