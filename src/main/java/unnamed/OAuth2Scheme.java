/*
 * Builds an "OAuth2 " header from the token's access token, or null without a token. Method, URL
 * and parameters are ignored.
 */
package unnamed;

public final class OAuth2Scheme extends AuthScheme {
    @Override
	public final String getAuthPrefix() {
        return "";
    }

    @Override
	public final String buildAuthHeader(String method, String url, RequestParams params, OAuthToken token) {
        if (token == null) {
            return null;
        }
        return "OAuth2 " + token.getAccessToken();
    }
}
