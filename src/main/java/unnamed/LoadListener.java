package unnamed;

import java.io.File;

/**
 * Hears the end of an ApkDownloader download. Both methods do nothing unless overridden.
 */
public interface LoadListener {
	/** The file was downloaded to the given place. */
	default void onLoaded(String url, File file) {
	}

	/** The download failed. */
	default void onFailed(String url) {
	}
}
