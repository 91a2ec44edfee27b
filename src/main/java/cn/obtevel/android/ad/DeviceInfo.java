/*
 * Gathers device, network, cellular, screen and location data, some through static helpers that
 * query Android system services directly. The instance returned by getInstance caches state: the
 * user agent string, a display density read once, and the last accepted location, which
 * LocationUpdateListener writes through setLocation. Screen sides feed getAdWidthBucket, which in
 * turn picks getAdHeight. getLastLocation returns a GPS or network fix younger than ten minutes;
 * otherwise it may register for one update and return null.
 */
package cn.obtevel.android.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SdkUtils;

/**
 * Collects device, network, screen and location information.
 */
public class DeviceInfo {

	/**
	 * Created on first use; getInstance is synchronized, so concurrent first calls still get one
	 * shared instance.
	 */
	private static DeviceInfo instance = null;
	
	private String userAgent = null;

	private float density = 0;

	public DeviceInfo() {
		// -1 marks the density as not yet read; getCachedDensity replaces it on its first
		// successful read.
		density = -1;
	}
	
	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {

		// "unknown" is also returned when there is no active network, or when it is neither mobile
		// nor Wi-Fi.
		String networkType = "unknown";
		// 权限不允许则返回 默认值"unknown"
		if (context
				.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
			Log.e("UMOBSDK", "不允许获取网络状态，未得到许可...");
			return networkType;
		}

		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
		if (activeNetwork != null) {
			switch (activeNetwork.getType()) {
			// mobileNetwork
			case ConnectivityManager.TYPE_MOBILE:
				// On mobile data this returns the connection's extra info string, or "gprs" when
				// that is null.
				networkType = activeNetwork.getExtraInfo();
				if (networkType == null) {
					networkType = "gprs";
				}
				break;
			// wifiNetwork
			case ConnectivityManager.TYPE_WIFI:
				networkType = "wifi";
				break;
			}
		}
		return networkType;
	}

	protected static String getDeviceId(Context context) {
		String imeiString = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// Null is turned into "", so callers receive a string even when the device reports no
		// identifier.
		if (imeiString == null)
			imeiString = "";
		return imeiString;
	}

	protected static boolean isSdkVersion3() {
		String c = Build.VERSION.SDK;
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(c);
		// Only an all-digit SDK string is parsed. For example, "3" gives true, "4" gives false,
		// and a non-numeric string gives false.
		if (m.matches()) {
			return Integer.parseInt(Build.VERSION.SDK) == 3;
		} else {
			return false;
		}
	}

	protected static String getSubscriberId(Context context) {
		String imsiString = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
		if (imsiString == null)
			imsiString = "";
		return imsiString;
	}

	public static float getDensity(Context ctxt) {
		return ctxt.getResources().getDisplayMetrics().density;
	}

	/**
	 * 获取cid信息
	 * 
	 * @param context
	 * @return
	 */
	protected static JSONArray getCellInfo(Context context) {
		SdkUtils.logVerbose(DeviceInfo.class.getSimpleName(), "正在获取CID信息");
		JSONArray cellInfos = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null)
				return null;

			SdkUtils.logVerbose(DeviceInfo.class.getSimpleName(),
					"Network Operator: " + tm.getNetworkOperator());
			// The length check guarantees the five characters that the MCC and MNC substrings
			// below need.
			if (tm.getNetworkOperator() == null
					|| tm.getNetworkOperator().length() < 5)
				return null;

			SdkUtils.logVerbose(DeviceInfo.class.getSimpleName(), "获取基站信息");
			// Only GSM phones produce an array; any other phone type leaves cellInfos null, and
			// null is returned.
			switch (tm.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_GSM:
				GsmCellLocation gsmCell = (GsmCellLocation) tm.getCellLocation();
				if (gsmCell == null)
					return null;
				int cid = gsmCell.getCid();
				int lac = gsmCell.getLac();
				// Operator "12345" splits into mcc 123 and mnc 45. Parsing through Integer drops
				// leading zeros, so "12305" yields mnc "5". All four values are stored as strings.
				int mcc = Integer.valueOf(tm.getNetworkOperator().substring(0,
						3));
				int mnc = Integer.valueOf(tm.getNetworkOperator().substring(3,
						5));
				cellInfos = new JSONArray();
				JSONObject cellInfo = new JSONObject();
				cellInfo.put("mcc", mcc + "");
				cellInfo.put("mnc", mnc + "");
				cellInfo.put("lac", lac + "");
				cellInfo.put("cid", cid + "");
				cellInfos.put(cellInfo);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			SdkUtils.logException(e);
			SdkUtils.logError("UMOBLocation", "基站定位出现错误");
			return null;
		}
		return cellInfos;
	}

	/**
	 * 判断是否为wifi,若获得的不是wifi，则返回apn
	 * 
	 * @param context
	 * @return
	 */
	public static Cursor getPreferredApn(Context context) {
		String networkType = getNetworkType(context);
		Cursor cursor = null;
		// On Wi-Fi no query is made and null is returned; otherwise any cursor returned is the
		// caller's to close.
		if (networkType == null || !networkType.equals("wifi")) {
			final Uri PREFERRED_APN_URI = Uri
					.parse("content://telephony/carriers/preferapn");
			cursor = context.getContentResolver().query(PREFERRED_APN_URI,
					null, null, null, null);
		}
		return cursor;
	}

	private float getCachedDensity(Context context) {
		try {
			// The display metrics are read at most once. If reading fails, density stays -1 and
			// that value is returned.
			if (density == -1) {
				Display display = ((WindowManager) context
						.getSystemService(android.content.Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				density = metrics.density;
			}
		} catch (Exception ex) {
			SdkUtils.logException(ex);
		}
		return density;
	}

	private Location lastLocation = null;

	protected final void setLocation(Location location) {
		lastLocation = location;
	}
	
	/**
	 * 判断包名对应的应用是否已安装到手机
	 * @param context 上下文
	 * @param pkgName 包名
	 * @return 已安装true 未安装false
	 */
	protected final boolean isPackageInstalled(Context context, String pkgName){
		
		if(pkgName == null || pkgName.equals("")){
			return false;
		} else {
			try{
				PackageInfo pki = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
				if (pki != null){
					SdkUtils.logInfo(this, "Already insalled pkgName="+pkgName);
					return true;
				}
			} catch (PackageManager.NameNotFoundException ex){
				return false;
			}
		}
		return false;
	}

	public final int getShortSide(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int dimension = 0;
		if (display != null) {
			dimension = display.getHeight() > display.getWidth() ? display
					.getWidth() : display.getHeight();
		}
		// The short pixel side is scaled by cached over current density. For example, 480x800 with
		// both densities at 1.5 gives 480; a null display gives 0.
		return Math.round((dimension * (getCachedDensity(context) / getDensity(context))));
	}

	public final int getLongSide(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int dimension = 0;
		if (display != null) {
			dimension = display.getHeight() > display.getWidth() ? display
					.getHeight() : display.getWidth();
		}
		return Math.round((dimension * (getCachedDensity(context) / getDensity(context))));
	}

	public final Location getLastLocation(Context context){
		try {
			String te = getDeviceId(context); 
			// The device is treated as the emulator when its id is empty or all zeros (for example
			// "000000000000000" becomes "") and the model is "sdk".
			boolean isEmulator = (te == null || te.replaceAll("0", "").equals("")) && "sdk".equalsIgnoreCase(Build.MODEL);
			if (!isEmulator && AdConfig.getInstance().isEnabled()) {
				LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
				if (locationManager != null) {
					Location lastKnownLocation = null;
					// 判断权限
					if (context
							.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						// GPS is queried only with fine-location permission; otherwise
						// lastKnownLocation stays null and the network provider is tried next.
						lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}
					
					//based on gps
					if (lastKnownLocation == null) {
						SdkUtils.logDebugTagged("UMOBLocation", "从GPS获取lastKnownLocation失败，尝试从网络获取");
						//based on wifi
						lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						//如果从wifi获取的位置信息在十分钟内，则使用该最新的lastKnownLocation
						if (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() < 1000 * 60 * 10){
							SdkUtils.logDebugTagged("UMOBLocation", "从wifi取到的LastKnownLocation为十分钟内数据，有效");
							lastLocation = lastKnownLocation;
							return lastKnownLocation;
						}
					} else {
						SdkUtils.logDebugTagged("UMOBLocation", "从GPS获取到lastKnownLocation，检验是否有效");
						if (System.currentTimeMillis() - lastKnownLocation.getTime() < 1000 * 60 * 10){
							SdkUtils.logDebugTagged("UMOBLocation", "从GPS取到的LastKnownLocation为十分钟内数据，有效");
							lastLocation = lastKnownLocation;
							return lastKnownLocation;
						}
					}
					
		            // Start up the network listener if necessary
					// 如果距离上次定位的时间为十分钟以上，则开始请求位置更新来刷新
					final int updateMillis = 1000 * 60 * 10;
					// && binds tighter than ||, so this reads as (context != null && lastLocation
					// == null) || now > lastLocation time + 600000. Updates are requested when
					// nothing is stored or the stored fix is over ten minutes old; otherwise the
					// stored fix is returned below.
					if (context != null && lastLocation == null || System.currentTimeMillis() > lastLocation.getTime() + updateMillis) {
						synchronized (context) {
							//创建一个Criteria
					        Criteria criteria = new Criteria();
					        //设置粗略精度的定位信息
					        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
					        //设置查询是否允许产生花费
					        criteria.setCostAllowed(false);
					        
					        String provider = null;
					        
					     // 检测权限
							if (context
									.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
								SdkUtils.logDebugTagged("UMOBLocation", "Trying to get locations from the network.");
								
								//根据Criteria 获取相应的Provider
					        	provider = locationManager.getBestProvider(criteria, true);
							}
							
					        
		                    if (provider == null) {
		                        SdkUtils.logDebugTagged("UMOBLocation", "No location providers are available.  Ads will not be geotargeted.");
		                        return null;
		                    }
		                    SdkUtils.logDebugTagged("UMOBLocation", "Location provider setup successfully.");
		                    // Zero minimum time and distance, with callbacks on the main looper.
		                    // The listener stores the first fix and unregisters itself, so this
		                    // call returns null and only a later call can see the new location.
		                    locationManager.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener(this, locationManager), context.getMainLooper());
		                    return null;
						}
	                }
		
		            return lastLocation;
				}
			} else {
				Log.i("UMOBSDK", "禁止获取Location信息");
			}
		} catch (Exception e) {
			// Any failure, such as a refused permission, is logged here and the method returns
			// null.
			SdkUtils.logError("UMOBLocation", "location 获取异常");
		}
		return null;
	}

	protected final int getAdWidthBucket(Context context) {
		int adWidthBucket = 320;
		// Short side below 320 gives 240, below 480 gives 320, below 640 gives 480, and anything
		// larger gives 640. For example, 480 falls into the 480 bucket.
		if (getShortSide(context) < 320) {
			adWidthBucket = 240;
		} else if (getShortSide(context) < 480) {
			adWidthBucket = 320;
		} else if (getShortSide(context) < 640 ) {
			adWidthBucket = 480;
		} else {
			adWidthBucket = 640;
		}

		return adWidthBucket;
	}

	protected final int getAdHeight(Context context) {
		// Maps each width bucket to a banner height: 240→38, 320→50, 480→75, 640→100.
		if (getAdWidthBucket(context) <= 240) {
			return 38;
		} else if (getAdWidthBucket(context) <= 320) {
			return 50;
		} else if (getAdWidthBucket(context) <= 480) {
			return 75;
		} else {
			return 100;
		}
	}

	/**
	 * Get the User Agent Setting
	 * 
	 * @param context
	 * @return
	 */
	public final String getUserAgent(Context context) {
		// Built once and cached for the instance's lifetime. Commas inside values become "_", and
		// several fields stay empty. For example, release "R", model "M,1" and operator "Op" give
		// "android,,R,,M_1,Op,,,". An empty release is written as "1.5".
		if (null == userAgent) {
			StringBuffer strUA = new StringBuffer();
			strUA.append("android");
			strUA.append(",");
			strUA.append("");
			strUA.append(",");
			if (Build.VERSION.RELEASE.length() > 0)
				strUA.append(Build.VERSION.RELEASE.replaceAll(",", "_"));
			else
				strUA.append("1.5"); // default for Android 1.5
			strUA.append(",");
			strUA.append("");
			strUA.append(",");
			String deviceModel = Build.MODEL;
			if (deviceModel.length() > 0)
				strUA.append(deviceModel.replaceAll(",", "_"));
			strUA.append(",");
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operatorName = manager.getNetworkOperatorName();
			if (operatorName != null)
				strUA.append(operatorName.replaceAll(",", "_"));
			strUA.append(",");
			strUA.append("");
			strUA.append(",");
			strUA.append("");
			strUA.append(",");
			userAgent = strUA.toString();
			SdkUtils.logDebugTagged(DeviceInfo.class.getSimpleName(), "getUserAgent:" + userAgent);
		}
		return userAgent;
	}
}
