package com.evteria.FileExpress.control.wifi;

/**
 * Events of the Wi-Fi layer that a page shows.
 */
public interface WifiEventListener {
	/**
	 * An access point this listener is attached to changed its state.
	 */
	void refreshList();

	/**
	 * Wi-Fi was switched on (true) or off (false); the listed networks are stale.
	 */
	void onAccessPointsStateChanged(boolean enabled);

	/**
	 * The password given for the access point was refused; it is to be asked for again.
	 */
	void showPasswordDialog(AccessPointState ap);

	/**
	 * A scan or a connection could not be started.
	 */
	void onError();
}
