/*
 * Stops the transfer engines in a fixed order on a background thread: the IPMSG receiver first,
 * then the hotspot if it is on, then a reload of the transfer providers.
 */
package unnamed;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.ui.TransferManager;

final class ShutdownThread extends Thread {
	@Override
	public final void run()
	{
		/** 停掉IPMSG的接收线程 */
		IpMsgEngine.GetHandle().close_ipmsg();

		/** 关掉我们的hotspot */
		if (ConnectionEngine.getInstance().isWifiApEnabled())
		{
			// Turns the hotspot off only when it is enabled, so the call is skipped when it is
			// already off.
			ConnectionEngine.getInstance().toggleHotspot(false, null);
		}

		TransferManager.getInstance().reloadProviders();
	}
}
