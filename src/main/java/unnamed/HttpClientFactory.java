/*
 * Builds HTTP clients that all share one parameter set and one TracingConnManager, both created
 * once in the static initializer. Settings are HTTP/1.1 with UTF-8 content, at most 20 connections
 * in all and 6 per route, 60 s to wait for a free connection, 30 s connect and read timeouts,
 * followed redirects and an 8 KB socket buffer. Only the http scheme on port 80 is registered.
 */
package unnamed;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientFactory
{
    public static DefaultHttpClient newClient()
    {
        // Each client is new, but all share one manager, so the connection limits apply across
        // every client together.
        return new DefaultHttpClient(connManager, params);
    }

    private static TracingConnManager connManager;
    private static HttpParams params;

    static
    {
        params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        ConnManagerParams.setMaxTotalConnections(params, 20);
        ConnManagerParams.setTimeout(params, 60000L);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(6);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpClientParams.setRedirecting(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        connManager = new TracingConnManager(params, schemeRegistry);
    }
}
