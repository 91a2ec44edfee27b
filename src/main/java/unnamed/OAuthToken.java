/*
 * Holds OAuth credentials with string fields that start empty rather than null.
 */
package unnamed;

public class OAuthToken {
    private String accessToken = "";
    private String refreshToken = "";
    /**
     * Epoch milliseconds; 0 means no expiry was set.
     */
    private long expiresAt = 0L;
    private String scope = "";
    protected String userId = "";
    protected String[] scopes = null;

    public OAuthToken() {
    }

    public OAuthToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Turns relative seconds into an absolute time, so "3600" sets now plus 3,600,000 ms. Null or
     * "0" keep the previous value, and non-numeric text throws NumberFormatException.
     */
    public final void setExpiresIn(String expiresIn) {
        if ((expiresIn == null) || (expiresIn.equals("0")))
            return;
        expiresAt = (System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
    }

    public final long getExpiresAt() {
        return expiresAt;
    }

    public final void setAccessToken(String value) {
        accessToken = value;
    }
}
