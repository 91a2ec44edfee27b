/*
 * Single background thread that periodically tells an Apache HTTP connection manager to close
 * expired connections and those idle past a limit. It stops once the pool is empty. ensureRunning
 * starts it only when no instance is live. The thread clears the static instance when it ends, so
 * a later call starts a new one.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * Thread that cleans up dead Apache HTTP connections in the background.
 *
 * 当指定时间内没有http连接使用时，自动关闭连接释放系统资源；连接池为空时线程结束。
 */
class IdleConnectionReaper extends Thread
{
	// 空闲连接的最长保留时间，单位为秒
	private static final int MAX_IDLE_TIME_SECONDS = 25;

	// 系统扫描间隔，单位为秒
	private static final int TIME_BETWEEN_EVICTIONS_MILLIS_SECONDS = 30;

	private static IdleConnectionReaper instance = null;

	private final ClientConnectionManager connectionManager;

	private final int maxIdleSeconds;

	private final int intervalSeconds;

	private IdleConnectionReaper(ClientConnectionManager connectionManager, int maxIdleSeconds, int intervalSeconds)
	{
		this.connectionManager = connectionManager;
		this.maxIdleSeconds = maxIdleSeconds;
		this.intervalSeconds = intervalSeconds;
	}

	/**
	 * 通过ClientConnectionManager控制连接池；传入的时间参数不被使用，始终采用默认值
	 */
	public static synchronized void ensureRunning(ClientConnectionManager connectionManager, int maxIdleSeconds, int intervalSeconds)
	{
		if (instance == null)
		{
			instance = new IdleConnectionReaper(connectionManager, MAX_IDLE_TIME_SECONDS, TIME_BETWEEN_EVICTIONS_MILLIS_SECONDS);
			instance.start();
		}
	}

	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				synchronized (this)
				{
					// Waits intervalSeconds times 1000 ms, which is 30000 ms with the defaults. An
					// interrupt ends the loop through the catch below.
					wait(intervalSeconds * 1000);
				}

				connectionManager.closeExpiredConnections();
				connectionManager.closeIdleConnections(maxIdleSeconds, TimeUnit.SECONDS);

				// Takes the class lock that ensureRunning also holds. This keeps the emptiness
				// check and the clearing of instance from interleaving with a start request.
				synchronized (IdleConnectionReaper.class)
				{
					// Requires the manager to be a ThreadSafeClientConnManager, because only that
					// type exposes the pool count.
					if (((ThreadSafeClientConnManager) connectionManager).getConnectionsInPool() == 0)
					{
						instance = null;
						return;
					}
				}
			}
		}
		catch (InterruptedException ex)
		{
			instance = null;
		}
	}
}
