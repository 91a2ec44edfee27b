package com.evteria.FileExpress.control.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for access points, follows the state of the connection, and connects to a chosen network
 * with the password the user typed. Its broadcasts are received between resume and pause.
 */
public final class WifiConnectionController extends BroadcastReceiver {
	private final Context context;
	private final WifiScanListener listener;
	private WifiManager wifiManager;
	private IntentFilter filter;
	private List accessPoints = new ArrayList();
	/**
	 * The network connect was last called for; a refused password is asked for again on it.
	 */
	private AccessPointState target;

	public WifiConnectionController(Context context, WifiScanListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public final void setup() {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
	}

	/**
	 * Lists what the last scan found, so the page is not empty until the next scan ends.
	 */
	public final void start() {
		updateAccessPoints();
	}

	public final void resume() {
		context.registerReceiver(this, filter);
		scan();
	}

	public final void pause() {
		context.unregisterReceiver(this);
	}

	public final boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Saves a configuration for a network that has none, with the password set on it, then
	 * connects to it.
	 */
	public final void connect(AccessPointState ap) {
		target = ap;
		if (!ap.isConfigured()) {
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = quote(ap.ssid);
			if ("PSK".equals(ap.securityType)) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				config.preSharedKey = quote(ap.password);
			} else {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				if ("WEP".equals(ap.securityType)) {
					// A key of 10, 26 or 58 hex digits is given as is, any other as text.
					config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					config.wepKeys[ap.wepKeyIndex] = ap.password.matches("([0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58})")
							? ap.password : quote(ap.password);
					config.wepTxKeyIndex = ap.wepKeyIndex;
				}
			}
			ap.networkId = wifiManager.addNetwork(config);
		}
		if (ap.networkId == -1 || !wifiManager.enableNetwork(ap.networkId, true))
			listener.onError();
		else
			wifiManager.reconnect();
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			updateAccessPoints();
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
				listener.onAccessPointsStateChanged(state == WifiManager.WIFI_STATE_ENABLED);
				scan();
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String ssid = wifiInfo == null ? null : unquote(wifiInfo.getSSID());
			for (int i = 0; i < accessPoints.size(); i++) {
				AccessPointState ap = (AccessPointState) accessPoints.get(i);
				ap.setDetailedState(info != null && ap.ssid.equals(ssid) ? info.getDetailedState() : null);
			}
		} else if (target != null
				&& intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
			// The saved configuration holds the refused password: it is dropped for the new one.
			wifiManager.removeNetwork(target.networkId);
			target.networkId = -1;
			listener.showPasswordDialog(target);
			target = null;
		}
	}

	private void scan() {
		if (!wifiManager.isWifiEnabled())
			return;
		if (wifiManager.startScan())
			listener.setScanning(true);
		else
			listener.onError();
	}

	/**
	 * One entry per SSID with the strongest signal seen for it. Entries of the previous scan are
	 * kept for networks still in range, so their connection state stays with them.
	 */
	private void updateAccessPoints() {
		List results = wifiManager.getScanResults();
		List configs = wifiManager.getConfiguredNetworks();
		List list = new ArrayList();
		for (int i = 0; results != null && i < results.size(); i++) {
			ScanResult result = (ScanResult) results.get(i);
			if (result.SSID == null || result.SSID.length() == 0)
				continue;
			AccessPointState ap = find(list, result.SSID);
			if (ap != null) {
				ap.rssi = Math.max(ap.rssi, result.level);
				continue;
			}
			ap = find(accessPoints, result.SSID);
			if (ap == null) {
				ap = new AccessPointState();
				ap.ssid = result.SSID;
			}
			String caps = result.capabilities == null ? "" : result.capabilities;
			ap.securityType = caps.contains("WEP") ? "WEP" : caps.contains("PSK") ? "PSK"
					: caps.contains("EAP") ? "EAP" : "OPEN";
			ap.rssi = result.level;
			ap.available = true;
			ap.networkId = -1;
			for (int j = 0; configs != null && j < configs.size(); j++) {
				WifiConfiguration config = (WifiConfiguration) configs.get(j);
				if (quote(ap.ssid).equals(config.SSID))
					ap.networkId = config.networkId;
			}
			list.add(ap);
		}
		accessPoints = list;
		listener.updateAccessPoints(list);
		// Attached after the page detached the previous entries, some of which are these.
		for (int i = 0; i < list.size(); i++)
			((AccessPointState) list.get(i)).listener = listener;
		listener.setScanning(false);
	}

	private static AccessPointState find(List list, String ssid) {
		for (int i = 0; i < list.size(); i++) {
			if (((AccessPointState) list.get(i)).ssid.equals(ssid))
				return (AccessPointState) list.get(i);
		}
		return null;
	}

	private static String quote(String text) {
		return "\"" + text + "\"";
	}

	/**
	 * WifiInfo gives the SSID in quotes when it is valid text.
	 */
	public static String unquote(String ssid) {
		return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
				? ssid.substring(1, ssid.length() - 1) : ssid;
	}
}
