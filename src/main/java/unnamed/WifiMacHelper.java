/*
 * Reads the Wi-Fi MAC address, stores it in the PreferenceStore under "MacWifi" with colons
 * removed and letters upper-cased, and returns that form. With no WifiManager or no connection
 * info it returns ""; when the MAC is null it returns null and stores nothing.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiMacHelper
{
	public static String getMacAddress(Context context)
	{
		WifiManager wifimanager = (WifiManager) context.getSystemService("wifi");
		if (wifimanager != null)
		{
			WifiInfo wifiinfo = wifimanager.getConnectionInfo();
			if (wifiinfo != null)
			{
				String str = wifiinfo.getMacAddress();
				if (str != null)
				{
					PreferenceStore prefStore = PreferenceStore.getInstance();
					prefStore.putString("MacWifi", normalizeMac(str));	//存储mac地址信息
					prefStore.commit();
					DebugLog.debug("macAddress==" + prefStore.getString("MacWifi"));
					return normalizeMac(str);
				}
				return str;
			}
		}
		return "";
	}

	private static String normalizeMac(String mac)
	{
		// Example: "0a:1b" becomes "0A1B".
		return mac.replace(":", "").toUpperCase();
	}
}
