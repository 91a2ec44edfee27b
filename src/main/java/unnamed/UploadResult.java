package unnamed;

/**
 * Answer of one PCS call: errorCode 0 on success, else the server's error_code (or -1 when the
 * server could not be reached) with its message.
 */
public final class UploadResult {
	public int errorCode;
	public String message;
}
