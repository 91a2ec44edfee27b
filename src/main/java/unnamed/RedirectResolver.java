/*
 * Resolves the URL a request finally lands on after HTTP redirects. It also owns a
 * TrafficSpeedTester worker that is started as soon as the resolver is built. resolveFinalUrl
 * sends a GET through HttpHelper, using a proxy when the device is on mobile data. On status 200
 * it rebuilds the URL from the final host and request recorded in the HttpContext. cancel sets
 * finished and drops the listener.
 */
package unnamed;

import android.content.Context;

import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 解析请求最终到达的地址。
 */
public final class RedirectResolver {

	/**
	 * A null listener is rejected with IllegalArgumentException before any field is set or the
	 * worker starts.
	 */
	public RedirectResolver(Context ctx, URL u, int timeout, SpeedTestListener tl) {
		super();
		
		if (null == tl)
			throw new IllegalArgumentException("HttpTracerListener is NULL");

		this.context = ctx;
		this.listener = tl;

		/** times */
		this.retryCount = 6;

		/** 是否是蜂窝网络 */
		this.useProxy = NetUtils.isMobileConnected(context);

		this.url = u;
		
		// The worker starts last and receives this, so every field above is already assigned when
		// it begins; Thread.start makes those writes visible to the new thread.
		this.worker = new TrafficSpeedTester(this);
		this.worker.start();
		
	}

	/**
	 * Returns null on any status other than 200 or on any exception; the client's connection
	 * manager is shut down either way.
	 */
	final URL resolveFinalUrl() 
	{
		URL finalUrl = null;
		
		HttpClient client = null;
		
		try
		{
			HttpRequestBase request = HttpHelper.buildGetRequest(this.context,
					this.url.toString(), null, NetworkUtil.isCmwap(this.context), this.useProxy);

			client = HttpHelper.createPlainHttpClient(this.context,
					this.useProxy);

			// A fresh context per call receives the request and target host that HttpClient
			// records while executing, including after redirects.
			HttpContext httpContext = new BasicHttpContext();
			HttpResponse response = client.execute(request, httpContext);

			int statusCode = response.getStatusLine().getStatusCode();

			/** 请求成功时，从上下文中取出最终的主机和请求路径 */
			if (statusCode == HttpStatus.SC_OK)
			{
				// After redirects, these attributes hold the last request sent and its host rather
				// than the original URL.
				HttpUriRequest currentReq = (HttpUriRequest) httpContext
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				HttpHost currentHost = (HttpHost) httpContext
						.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				String currentUrl = currentHost.toString()
						+ currentReq.getURI();
				
				// Aborts instead of reading the body, since only the final address is needed.
				request.abort();
				
				finalUrl = new URL(currentUrl);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (null != client)
			{
				client.getConnectionManager().shutdown();
			}
		}
		
		return finalUrl;
		
	}

	/**
	 * Does not stop the worker thread; it only sets finished and removes the listener reference.
	 */
	public final void cancel() {
		finished = true;
		listener = null;
	}
	
	/**
	 * These fields are package-private, unlike url and worker.
	 */
	URL finalUrl;
	SpeedTestListener listener;
	boolean useProxy;
	boolean finished;
	int retryCount;
	Context context;
	
	private URL url;
	private TrafficSpeedTester worker;

}
