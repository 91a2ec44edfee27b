package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Carrier and access-point facts used to route HTTP through the operators' WAP gateways.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	public static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** The access point name of the active mobile connection in lower case, or null. */
	public static String getApnName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return null;
		}
		return info.getExtraInfo().toLowerCase();
	}

	/** True on the WAP access points that go through the 10.0.0.172 gateway. */
	public static boolean isCmwap(Context context) {
		String apn = getApnName(context);
		return "cmwap".equals(apn) || "uniwap".equals(apn) || "3gwap".equals(apn);
	}

	/** True on China Telecom's WAP access point, which goes through the 10.0.0.200 proxy. */
	public static boolean isCtwap(Context context) {
		return "ctwap".equals(getApnName(context));
	}

	/** MCC and MNC of the SIM, e.g. "46000", or "" when unknown. */
	public static String getOperatorCode() {
		Context context = AppContextHolder.getContext();
		if (context == null) {
			return "";
		}
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String code = manager == null ? null : manager.getSimOperator();
		return code == null ? "" : code;
	}

	public static boolean isCmcc() {
		String code = getOperatorCode();
		return code.equals("46000") || code.equals("46002") || code.equals("46007");
	}

	public static boolean isUnicom() {
		String code = getOperatorCode();
		return code.equals("46001") || code.equals("46006");
	}

	public static boolean isTelecom() {
		String code = getOperatorCode();
		return code.equals("46003") || code.equals("46005") || code.equals("46011");
	}

	/** "CMCC", "UNICOM" or "TELECOM" for the SIM's operator, null for any other. */
	public static String getOperatorName(Context context) {
		if (isCmcc()) {
			return "CMCC";
		}
		if (isUnicom()) {
			return "UNICOM";
		}
		if (isTelecom()) {
			return "TELECOM";
		}
		return null;
	}

	/** OPhone builds add getApType() to NetworkInfo; plain Android has no such method. */
	public static boolean isOphone() {
		try {
			NetworkInfo.class.getMethod("getApType");
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
