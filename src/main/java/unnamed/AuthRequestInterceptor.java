/*
 * Sends Basic credentials before any challenge arrives. Before each request it looks up the
 * credentials stored for the target host and port, then primes the target auth state with them.
 * AuthResponseInterceptor clears that state again on a 401.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends Basic credentials with the first request when the client holds credentials for the
 * target host, instead of waiting for a 401 challenge.
 */
final class AuthRequestInterceptor implements HttpRequestInterceptor {

	@Override
	public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
		AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
		CredentialsProvider provider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
		HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
		// Nothing is done when the context lacks any of the three attributes or a scheme is
		// already set, so a scheme chosen from a challenge is never overwritten.
		if (authState == null || provider == null || target == null || authState.getAuthScheme() != null) {
			return;
		}
		// A host without an explicit port reports -1, which AuthScope treats as any port.
		Credentials credentials = provider.getCredentials(new AuthScope(target.getHostName(), target.getPort()));
		if (credentials != null) {
			authState.update(new BasicScheme(), credentials);
		}
	}
}
