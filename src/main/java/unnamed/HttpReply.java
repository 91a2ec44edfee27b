package unnamed;

/**
 * Status code and body of one HTTP response.
 */
public final class HttpReply {

	public int statusCode;
	public byte[] body;

	public int getStatusCode() {
		return statusCode;
	}

	public byte[] getBody() {
		return body;
	}

	public byte[] getContent() {
		return body;
	}
}
