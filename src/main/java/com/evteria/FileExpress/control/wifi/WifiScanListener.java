package com.evteria.FileExpress.control.wifi;

import java.util.List;

/**
 * Listener of a WifiConnectionController: the scan results, besides the events.
 */
public interface WifiScanListener extends WifiEventListener {
	/**
	 * The networks of the latest scan, one AccessPointState for each SSID.
	 */
	void updateAccessPoints(List accessPoints);

	void setScanning(boolean scanning);
}
