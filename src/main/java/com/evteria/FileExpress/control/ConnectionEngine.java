/*
 * Drives the device's Wi-Fi and hotspot through one shared instance: getInstance builds it from
 * the Context passed to setContext, and toggleHotspot switches between client Wi-Fi and a hotspot
 * configured by initApConfig. Hidden WifiManager methods and vendor config fields are reached by
 * reflection, and every reflective step catches its own exceptions, logging or ignoring them
 * rather than passing them on. setListener registers the three state receivers that report to the
 * listener. ScanResultsReceiver and ScanHandler form a delayed scan loop paced by scanDelay.
 * savedNetworkId, savedTarget and mobileDataToggled carry state from enabling the hotspot to
 * disabling it.
 */
package com.evteria.FileExpress.control;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceActivity;

import com.evteria.FileExpress.control.wifi.WifiConnectionController;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.NetworkAssistant.MobileDataController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ConnectionEngine extends PreferenceActivity {
	private static ConnectionEngine instance = null;
	private static Context appContext;
	
	/**
	 * The constructor reads appContext, so setContext must be called before the first call here;
	 * every later call returns the same instance.
	 */
	public static ConnectionEngine getInstance() {
		if (instance == null) {
			instance = new ConnectionEngine();
		}
		return instance;
	}
	
	public static void setContext(Context context) {
		appContext = context;
	}
	
	/**
	 * Calls the hidden getWifiApState by reflection; a thrown exception or a null result gives -1.
	 * The shift below maps both numbering ranges onto one, e.g. 13 becomes 3, 3 stays 3 and -1
	 * stays -1.
	 */
	public static Integer getWifiApState(WifiManager wm) {
		Integer result = null;
		try {
			final Method method = wm.getClass().getDeclaredMethod("getWifiApState");
			method.setAccessible(true);
			result = (Integer)method.invoke(wm);
			method.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null)
			result = -1;
		// states of 10 and above are reduced by 10
		if (result >= 10)
			result = result - 10;
		return result;
	}

	 /**
	  * Invokes the hidden setWifiApEnabled, passing a null config when disabling. It returns false
	  * only when the lookup or the call throws; the platform method's own boolean is not read, so
	  * true does not prove the hotspot changed state.
	  */
	 private static boolean enableWifiAp(WifiManager wm, boolean enable, WifiConfiguration config)
		 {
		 boolean result = true;
		 
		 Class[] clazz = { android.net.wifi.WifiConfiguration.class, boolean.class};
		 try {
			 Method method = wm.getClass().getDeclaredMethod("setWifiApEnabled", clazz);
			 if (enable) {
				 method.invoke(wm, config, enable);
			 } else {
				 method.invoke(wm, null, enable);
			 }
		 }catch (Exception e) {
			 e.printStackTrace();
			 result = false;
		 }
		 return result;
		 }
	

	/**
	 * Reads the system's current hotspot configuration by reflection and returns null when the
	 * method is missing or throws; getApSsid then falls back to apConfig.
	 */
	private static WifiConfiguration getWifiApConfig(WifiManager wm) {
		WifiConfiguration result = null;
		try {
			final Method method = wm.getClass().getDeclaredMethod("getWifiApConfiguration");
			method.setAccessible(true);
			result = (WifiConfiguration)method.invoke(wm);
			method.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Target that was active when toggleHotspot enabled the hotspot; it is used to resume scanning
	 * when the hotspot is turned off.
	 */
	ConnectionTarget savedTarget;

	/**
	 * Used both to register ApStateReceiver and, inside that receiver, to match the incoming
	 * intent's action.
	 */
	String apStateAction ="android.net.wifi.WIFI_AP_STATE_CHANGED";
	WifiConfiguration apConfig;
	/**
	 * Set by setListener; every receiver checks it for null before reporting.
	 */
	EngineListener listener;
	private WifiStateReceiver wifiStateReceiver;
	private NetworkStateReceiver networkStateReceiver;
	private ApStateReceiver apStateReceiver;
	private ScanResultsReceiver scanReceiver;
	Handler scanHandler;
	/**
	 * Last accepted hotspot password, or empty for an open hotspot.
	 */
	private String password;
	WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	/**
	 * Network to reconnect after the hotspot is turned off; -1 means Wi-Fi was off when the
	 * hotspot started, so nothing is restored.
	 */
	int savedNetworkId;
	/**
	 * Set just before scanReceiver is registered in toggleHotspot; stopScanning relies on this to
	 * decide whether to unregister.
	 */
	ConnectionTarget currentTarget;
	
	/**
	 * Milliseconds between scans; ScanResultsReceiver schedules the next scan only when this is
	 * above 0, so 0 ends the loop.
	 */
	long scanDelay;
	private	MobileDataController mobileDataController;
	/**
	 * True only after this engine turned mobile data off for the hotspot, so disabling the hotspot
	 * turns mobile data back on only in that case.
	 */
	boolean mobileDataToggled;
	/**
	 * Fetches the Wi-Fi and connectivity services from appContext, so setContext must run first,
	 * then builds the base hotspot config.
	 */
	public ConnectionEngine() {
		super();
		password = "";
		savedNetworkId = -1;
		mobileDataToggled = false;
		scanHandler = new ScanHandler(this);
		wifiManager = (WifiManager)(appContext.getSystemService(Context.WIFI_SERVICE));
		connectivityManager = (ConnectivityManager)(appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		mobileDataController = new MobileDataController(appContext);
		initApConfig();
	}
	
	/**
	 * Builds an open hotspot config; toggleHotspot later sets the SSID and security on it.
	 * max_scb, and the vendor profile's maxConns and maxDhcpClients, are set to 8.
	 */
	private void initApConfig()
	{
		if( apConfig == null )
			apConfig = new WifiConfiguration();
		apConfig.allowedAuthAlgorithms.clear();
		apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		apConfig.allowedProtocols.clear();
		apConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		apConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		apConfig.allowedPairwiseCiphers.clear();
		apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		apConfig.allowedGroupCiphers.clear();
		apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		
		apConfig.hiddenSSID = false;
		
		try {
			// If max_scb is absent, getDeclaredField throws, the error is logged, and setup
			// continues with the vendor profile.
			Field field = apConfig.getClass().getDeclaredField("max_scb");
			field.setAccessible(true);
			field.setInt(apConfig, 8);
			field.setAccessible(false);
		}catch (Exception e){
			e.printStackTrace();
		}
		// vendor-specific AP profile, set through reflection where present
		try {
			// All profile fields are set in turn inside one try, so a null profile or the first
			// missing field ends the block silently, and every later field keeps its default.
			Field field = apConfig.getClass().getDeclaredField("mWifiApProfile");
			field.setAccessible(true);
			Object object = field.get(apConfig);

			field.setAccessible(false);
			field = object.getClass().getDeclaredField("secureType");
			field.setAccessible(true);
			field.set(object,"open");
			field.setAccessible(false);
			field = object.getClass().getDeclaredField("dhcpEnable");
			field.setAccessible(true);
			field.setInt(object, 1 /* true */);
			field.setAccessible(false);
			field = object.getClass().getDeclaredField("maxConns");
			field.setAccessible(true);
			field.setInt(object, 8);
			field.setAccessible(false);
			
			field = object.getClass().getDeclaredField("maxDhcpClients");
			field.setAccessible(true);
			field.setInt(object, 8);
			field.setAccessible(false);
			
			field = object.getClass().getDeclaredField("ipAddress");
			field.setAccessible(true);
			field.set(object,"192.168.1.1");
			field.setAccessible(false);
			
			field = object.getClass().getDeclaredField("startingIP");
			field.setAccessible(true);
			field.set(object,"192.168.1.20");
			field.setAccessible(false);
			
			field = object.getClass().getDeclaredField("dhcpSubnetMask");
			field.setAccessible(true);
			field.set(object,"255.255.255.0");
			field.setAccessible(false);
			
			field = object.getClass().getDeclaredField("hiddenSSID");
			field.setAccessible(true);
			field.setBoolean(object,false);
			field.setAccessible(false);			
		} catch (Exception e) {
		}	

	}
	
	/**
	 * Joins the stored nickname (or the device model when none is set) with the stored IMEI minus
	 * its colons, e.g. name null, model "ModelA", imei "12:34" gives "ModelA$$1234". A stored imei
	 * value is expected, since replace is called on it.
	 */
	public static String buildSsid()
	{
		ConfigStore config = ConfigStore.getInstance(appContext);
		String name = config.getString("name");
		String device = name==null?Build.MODEL:name;
		String imei = config.getString("imei").replace(":", "");
		return device + "$$" + imei;		
	}
	
    /**
     * Returns 0 on success, -1 when setWifiEnabled reports failure, and -2 when the reflective
     * hotspot call fails. The SSID is rebuilt on each call, the same way buildSsid does it.
     */
    public final int toggleHotspot(boolean enable, String pass)
	{
    	if( apConfig == null )
    		initApConfig();
		ConfigStore config = ConfigStore.getInstance(appContext);
		String name = config.getString("name");
		String device = name==null?Build.MODEL:name;
		String imei = config.getString("imei").replace(":", "");

    	apConfig.SSID = device + "$$" + imei;
    	// Only passwords of 8 to 63 characters are kept; anything else, e.g. a 7-character string,
    	// becomes empty and yields an open hotspot.
    	if( pass == null || pass.length() < 8 || pass.length() > 63 )
    		pass = "";
    	password = pass;
    	// The key management set accumulates bits, so clearing it first stops a scheme left by a
    	// previous call from staying beside the new one.
    	apConfig.allowedKeyManagement.clear();
    	if ( password.length() > 0  )
        {
    		apConfig.preSharedKey = password;
            apConfig.allowedKeyManagement.clear();
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
    	else
        {
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);     	
        }
		
    	try {
			// Copies SSID, key and security type into the vendor profile when it exists; if the
			// field is missing, the exception is ignored and only the standard fields apply.
			Field field = apConfig.getClass().getDeclaredField("mWifiApProfile");
			field.setAccessible(true);
			Object object = field.get(apConfig);

			field.setAccessible(false);
			field = object.getClass().getDeclaredField("SSID");
			field.setAccessible(true);
			field.set(object,apConfig.SSID);
			field.setAccessible(false);
			if ( password.length() > 0 ) {
				field = object.getClass().getDeclaredField("key");
				field.setAccessible(true);
				field.set(object,apConfig.preSharedKey);
				field.setAccessible(false);
				
				field = object.getClass().getDeclaredField("secureType");
				field.setAccessible(true);
				if( password.length() > 0 )
					field.set(object,"wpa-psk");
				else
					field.set(object,"open");
				field.setAccessible(false);
			} else {
				field = object.getClass().getDeclaredField("secureType");
				field.setAccessible(true);
				field.set(object,"open");
				field.setAccessible(false);
			}
		} catch (Exception e) {
		}	
		
		if(enable){
			// turn Wi-Fi off first, remembering the current network
			if( wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || 
					wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
				// The connected network id and the scan target are saved so that the disable
				// branch can reconnect and resume scanning.
				WifiInfo info = wifiManager.getConnectionInfo();
				if( info != null )
					savedNetworkId = info.getNetworkId();
				
			    savedTarget = currentTarget;
			    stopScanning();
				
				if( !wifiManager.setWifiEnabled(false) )
					return -1;
			} else{
				// -1 tells the disable branch that there is no network to restore.
				savedNetworkId	 = -1;
			}
		
			// Mobile data is turned off while the hotspot runs, and the flag records that this
			// engine did it.
			if( this.mobileDataController.isMobileDataConnected() ){
					this.mobileDataController.disableMobileData();
					mobileDataToggled = true;
			}
			// The hotspot is first switched off with the result ignored, then enabled with
			// apConfig; only a failure of the second call returns -2.
			enableWifiAp(wifiManager, false, null);
			if( !enableWifiAp(wifiManager, true, apConfig) )
				return -2;
		}else{
			// Disabling reverses the enable branch in order: mobile data first, then the hotspot,
			// then the saved Wi-Fi network.
			if(mobileDataToggled){
				mobileDataController.enableMobileData();
				mobileDataToggled = false;
			}
			if( !enableWifiAp(wifiManager, false, null) )
				return -2;
			// Wi-Fi is switched back on and the saved network reconnected only when a network was
			// saved at enable time.
			if(savedNetworkId != -1){
				if( !wifiManager.setWifiEnabled(true) )
					return -1;
				
				wifiManager.enableNetwork(savedNetworkId, true);
				// If scanning was active before, it restarts: currentTarget is restored,
				// scanReceiver is registered for scan results, and a scan is started, which feeds
				// the ScanResultsReceiver and ScanHandler loop.
				if(savedTarget != null) {
					ConnectionTarget target = savedTarget;
					long millis = scanDelay;
					currentTarget = target;
					scanDelay = millis;
					if(scanReceiver == null)
						scanReceiver = new ScanResultsReceiver(this);
					appContext.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
					if(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || 
						wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING ||
						wifiManager.setWifiEnabled(true))
						wifiManager.startScan();
				}
			}	
		}
		
		return 0;
	}	

   	/**
   	 * Maps 0 to Wi-Fi state, 1 to hotspot state and 2 to network state broadcasts; any other value
   	 * does nothing. Each receiver object is created once and reused on later calls.
   	 */
   	private void registerReceiverFor(int state){
   		switch(state){
   		case 0:
   			if(wifiStateReceiver == null)
   				wifiStateReceiver = new WifiStateReceiver(this);
   			appContext.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

   			break;
   		case 1:
   			if(apStateReceiver == null)
   				apStateReceiver = new ApStateReceiver(this);
   			appContext.registerReceiver(apStateReceiver, new IntentFilter(apStateAction));
   			break;
   		case 2:
   			if(networkStateReceiver == null)
   				networkStateReceiver = new NetworkStateReceiver(this);
   			appContext.registerReceiver(networkStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
   			break;
   		}

   	}

   	/**
   	 * Registers all three receivers so that state broadcasts reach the new listener; calling it
   	 * again registers them again.
   	 */
   	public final void setListener(final EngineListener listener) {
		this.listener = listener;
		//register for receiving intents
		registerReceiverFor(0);
		registerReceiverFor(2);
		registerReceiverFor(1);
	}	
   	
	/**
	 * Turns Wi-Fi on; the argument is ignored.
	 * @param enable unused.
	 */
	public final void enableWifi(final boolean enable) {
		wifiManager.setWifiEnabled(true);
	}	
	
	public final boolean isWifiApEnabled() {
		// Compares against 3 in the normalized range from getWifiApState, so a raw 13 also counts.
		return (getWifiApState(wifiManager) == 3);
	}	
	/**
	 * Returns null unless the normalized hotspot state is 3. It prefers the SSID from the system's
	 * hotspot config and otherwise uses apConfig, filling it with buildSsid when empty.
	 */
	public final String getApSsid() {
		String ssid = null;
		if( getWifiApState(wifiManager) == 3 ){
			WifiConfiguration wc = getWifiApConfig(wifiManager);
			if(wc != null && wc.SSID != null)
				ssid = wc.SSID;
			else
			{
				if( apConfig.SSID == null || apConfig.SSID.length()<= 0){
					apConfig.SSID = buildSsid(); 
				}
				ssid = apConfig.SSID;				
			}	
		}
		return ssid;
	}	

	/**
	 * Gets the SSID of the Wi-Fi AP the device is currently connected to.
	 * @return The AP's SSID, or null if the active network is not Wi-Fi or has no BSSID.
	 */
	public final String getConnectedSsid(){
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if ( networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			final WifiInfo info = wifiManager.getConnectionInfo();
			if ( info != null && info.getBSSID() != null){
				return WifiConnectionController.unquote(info.getSSID());
			}
			else
				return null;
		}
		else
			return null;
	}
	
	/**
	 * Unregisters scanReceiver only when currentTarget is set, which matches when toggleHotspot
	 * registered it, then clears the target so a second call does nothing.
	 */
	public final void stopScanning() {
		if(currentTarget != null)
		{
			appContext.unregisterReceiver(scanReceiver);
			currentTarget = null;
		}
	}	

}
