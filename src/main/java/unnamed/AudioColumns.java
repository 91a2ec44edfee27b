/*
 * Lists the MediaStore audio columns to query (id, album id, display name, size and data path) and
 * holds the base content URI for album art.
 */
package unnamed;

import android.net.Uri;
import android.provider.MediaStore.Audio;

public final class AudioColumns {
	/**
	 * Column order matters to any cursor built from this projection: index 0 is the id and index 4
	 * is the data path.
	 */
	public static final String[] PROJECTION = new String[] { Audio.Media._ID,
			Audio.Media.ALBUM_ID, Audio.Media.DISPLAY_NAME, Audio.Media.SIZE,
			Audio.Media.DATA };

	private static final Uri ALBUM_ART_URI = Uri
			.parse("content://media/external/audio/albumart");
}
