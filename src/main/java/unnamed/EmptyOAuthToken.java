/*
 * OAuthToken subtype that adds nothing, so its fields keep their empty defaults.
 */
package unnamed;

public final class EmptyOAuthToken extends OAuthToken {
}
