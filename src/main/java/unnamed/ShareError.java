package unnamed;

/**
 * A Weibo request that failed: the service's error code (or the HTTP status when the reply
 * carried none) and its message.
 */
public class ShareError extends Exception {
	private final int code;

	public ShareError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
