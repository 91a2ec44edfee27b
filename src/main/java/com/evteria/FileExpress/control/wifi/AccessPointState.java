package com.evteria.FileExpress.control.wifi;

import android.net.NetworkInfo;

/**
 * One network of the room list: what the latest scan saw of it, its saved configuration and how
 * far connecting to it got.
 */
public final class AccessPointState {
	/**
	 * Null while the device is not connected or connecting to this network.
	 */
	public NetworkInfo.DetailedState detailedState;
	public boolean available;
	/**
	 * Set by RoomListPage from the host's answer: 1 waiting, 2 accepted, 3 refused.
	 */
	public int connectStatus;
	/**
	 * "PSK", "WEP", "EAP" or "OPEN", from the scan's capabilities.
	 */
	public String securityType;
	public int rssi;
	String ssid;
	/**
	 * The id of the saved configuration, -1 when there is none.
	 */
	int networkId = -1;
	String password;
	int wepKeyIndex;
	WifiEventListener listener;

	public final String getSsid() {
		return ssid;
	}

	public final String getName() {
		return ssid;
	}

	public final boolean isSecured() {
		return !"OPEN".equals(securityType);
	}

	public final boolean isConfigured() {
		return networkId != -1;
	}

	/**
	 * An encrypted network gets the safe icon set.
	 */
	public final boolean isSafe() {
		return isSecured();
	}

	public final String getStatusText() {
		if (detailedState == null)
			return isConfigured() ? "已保存" : isSecured() ? "通过" + securityType + "加密" : "开放网络";
		switch (detailedState) {
			case CONNECTED:
				return "已连接";
			case DISCONNECTED:
				return "已断开";
			case FAILED:
				return "连接失败";
			default:
				return "正在连接...";
		}
	}

	public final void detach(WifiEventListener listener) {
		if (this.listener == listener)
			this.listener = null;
	}

	public final void setPskPassword(String password) {
		this.password = password;
	}

	public final void setWepKey(String key, int index) {
		password = key;
		wepKeyIndex = index;
	}

	final void setDetailedState(NetworkInfo.DetailedState state) {
		if (detailedState == state)
			return;
		detailedState = state;
		if (listener != null)
			listener.refreshList();
	}
}
