package unnamed;

/**
 * Makes the HTTP requests of the ad SDK.
 */
public final class RequestTaskFactory {
	private RequestTaskFactory() {
	}

	/**
	 * A request of the URL; a null method means POST when there is a body, else GET, and a null
	 * content type means application/octet-stream.
	 */
	public static RequestTask create(String url, String method, String userAgent, String contentType,
			int timeoutMs, byte[] body) {
		return new RequestTask(url, method, userAgent, contentType, timeoutMs, body);
	}
}
