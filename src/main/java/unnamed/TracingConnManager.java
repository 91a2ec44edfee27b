/*
 * Extends the thread-safe connection manager so that each connection request first makes sure
 * IdleConnectionReaper is running for this manager, then delegates to the normal pooling logic.
 */
package unnamed;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * 连接管理器
 */
final class TracingConnManager extends ThreadSafeClientConnManager {

	public TracingConnManager(HttpParams params, SchemeRegistry schreg)
	{
		super(params, schreg);
	}

	@Override
	public final ClientConnectionRequest requestConnection(HttpRoute route,
			Object state)
	{
		// Called on every connection request, before the request is delegated to the parent class.
		IdleConnectionReaper.ensureRunning(this, 25, 30);

		return super.requestConnection(route, state);
	}
}
