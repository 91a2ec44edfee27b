package unnamed;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthState;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.HttpContext;

/**
 * Drops the credentials sent in advance when the server refuses them with 401, so the next
 * attempt answers the server's own challenge.
 */
final class AuthResponseInterceptor implements HttpResponseInterceptor {

	@Override
	public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_UNAUTHORIZED) {
			return;
		}
		AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
		if (authState != null) {
			authState.reset();
		}
	}
}
