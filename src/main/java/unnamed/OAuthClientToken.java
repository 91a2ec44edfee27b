/*
 * OAuthToken created with only an access token and a user ID.
 */
package unnamed;

public final class OAuthClientToken extends OAuthToken {
    public OAuthClientToken(String accessToken, String userId) {
        super(accessToken, userId);
    }
}
