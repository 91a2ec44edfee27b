/*
 * Holds a Wi-Fi scan result with its SSID, which defaults to empty.
 */
package com.evteria.FileExpress.data;

import android.net.wifi.ScanResult;

public final class WifiItem 
{
	public ScanResult scanResult;
	public String ssid = "";
}
