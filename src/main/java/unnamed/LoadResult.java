/*
 * Carries one finished icon load from the loader thread to ResultHandler: the path used as cache
 * key, and the decoded bitmap, which is null on failure.
 */
package unnamed;

import android.graphics.Bitmap;

public final class LoadResult {
	public LoadResult(FileGridAdapter2 adapter) {
		this.owner = adapter;
	}

	final FileGridAdapter2 owner;
	String path;
	Bitmap bitmap;
}
