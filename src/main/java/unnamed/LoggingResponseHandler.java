/*
 * Response handler that logs each status code, then lets BasicResponseHandler return the body as a
 * string or throw for a status of 300 or above.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.BasicResponseHandler;

final class LoggingResponseHandler extends BasicResponseHandler {
   @Override
   public final String handleResponse(HttpResponse response) throws IOException {
      DebugLog.log("ResponseCode:" + response.getStatusLine().getStatusCode());
      return super.handleResponse(response);
   }
}
