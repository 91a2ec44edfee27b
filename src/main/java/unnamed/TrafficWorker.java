/*
 * Keeps fetching owner.finalUrl and discarding the body in 64-byte reads until owner.finished is
 * set, which produces the traffic that TrafficSpeedTester measures. Its own finished flag becomes
 * true in finally, and allWorkersDone relies on that.
 */
package unnamed;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.BasicHttpContext;

/**
 * 用于计算网速的线程,通过实际数据传递来计算
 */
final class TrafficWorker extends Thread {
	
	final RedirectResolver owner;
	boolean finished;
	URL url;

	TrafficWorker(RedirectResolver ghost, URL bringTogether) {
		this.owner = ghost;
		this.finished = false;
		this.url = bringTogether;
	}
	
	@Override
	public final void run() {
		HttpClient httpClient = null;
		try {
			while (!owner.finished) {
				final HttpRequestBase getRequest = HttpHelper.buildGetRequest(owner.context, owner.finalUrl.toString(), null, NetworkUtil.isCmwap(owner.context), owner.useProxy);
				// Each request uses a new client; the previous client's connection manager is shut
				// down first.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				httpClient = HttpHelper.createPlainHttpClient(owner.context, owner.useProxy);
				final HttpResponse response = httpClient.execute(getRequest, new BasicHttpContext());
				// A non-200 response is aborted and the request is retried at once.
				if (response.getStatusLine().getStatusCode() != 200) {
					getRequest.abort();
					continue;
				}
				final byte[] array = new byte[64];
				final InputStream inputStream = response.getEntity().getContent();
				while (inputStream.read(array) != -1) {
					// Checking owner.finished after each read lets the worker stop within one
					// 64-byte chunk.
					if (owner.finished) {
						break;
					}
				}
				getRequest.abort();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			// The catch also covers a null httpClient, when an exception came before the first
			// client was created.
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (final Exception ex2) {
			}
			this.finished = true;
		}
	}

}
