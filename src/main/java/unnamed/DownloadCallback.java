package unnamed;

/**
 * Told by FileDownloadThread when the file of a URL is on disk, with the file's path.
 */
public interface DownloadCallback {
	void onDownloaded(String url, String path);
}
