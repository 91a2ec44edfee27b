package unnamed;

/**
 * Told of the bytes of an upload sent so far; called on the uploading thread.
 */
public abstract class TransferCallback {
	public abstract void onProgress(long bytesSent, long totalLength);
}
