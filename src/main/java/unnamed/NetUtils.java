/*
 * Each check reads NetworkUtil.getActiveNetwork and answers false when there is no active network
 * or it is not connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Which kind of network the device is connected through.
 */
public final class NetUtils {

	private NetUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = NetworkUtil.getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		// Only the active network's type is compared, so at most one of the Wi-Fi and mobile
		// checks is true at a time.
		NetworkInfo info = NetworkUtil.getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = NetworkUtil.getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
