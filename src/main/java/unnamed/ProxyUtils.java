package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.net.InetSocketAddress;
import java.net.Proxy;

import cn.obtevel.android.ad.DeviceInfo;

/**
 * The HTTP proxy of the preferred APN (WAP APNs need one), read from the telephony carriers.
 */
public final class ProxyUtils {
	private ProxyUtils() {
	}

	/** The APN's proxy, or null on Wi-Fi, without one, or when the APN can't be read. */
	public static Proxy getProxy(Context context) {
		Cursor cursor = null;
		try {
			cursor = DeviceInfo.getPreferredApn(context);
			if (cursor != null && cursor.moveToFirst()) {
				String host = cursor.getString(cursor.getColumnIndexOrThrow("proxy"));
				String port = cursor.getString(cursor.getColumnIndexOrThrow("port"));
				if (host != null && host.trim().length() > 0) {
					int portNumber = (port == null || port.trim().length() == 0) ? 80 : Integer.parseInt(port.trim());
					return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host.trim(), portNumber));
				}
			}
		} catch (Exception e) {
			SdkUtils.logVerbose(ProxyUtils.class, "读取APN代理失败: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
