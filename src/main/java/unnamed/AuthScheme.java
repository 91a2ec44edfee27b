package unnamed;

/**
 * How a request to the Weibo service carries its sign-in: the Authorization header built from the
 * token.
 */
public abstract class AuthScheme {
	public abstract String getAuthPrefix();

	public abstract String buildAuthHeader(String method, String url, RequestParams params, OAuthToken token);
}
