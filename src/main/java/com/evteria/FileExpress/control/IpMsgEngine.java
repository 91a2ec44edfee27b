/*
 * Bridges Java to the native library "ipmsg", which is loaded when the class is initialized and
 * reached through the single instance from GetHandle. The Java side also supplies identity data:
 * the device model, IMEI and MAC, plus a UserData profile read from ConfigStore, with defaults
 * written back for missing keys. The native methods cover login, the user list, messages, and
 * sending and receiving files. eventCallBack passes events to the EventCallback set with
 * setInterface. SetContext must run before GetImei and GetMac, which return empty strings without
 * a Context.
 */
package com.evteria.FileExpress.control;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.UserData;

import java.util.ArrayList;

import unnamed.SystemProps;

public class IpMsgEngine {
    /**
     * Runs once at class initialization, so native methods work without a separate LoadLibrary
     * call.
     */
    static 
    {
    	System.loadLibrary("ipmsg");
    }
    private static IpMsgEngine IpMsgEngineHandle = null;
    Context mContext = null;

    private EventCallback objectInterface=null;
    
    /**
     * Forwards an event to the registered callback and drops it when none is set; the callback's
     * int result is discarded.
     */
    private void eventCallBack(int type,Object args)
    {
    	if(objectInterface != null)
    	{
    		objectInterface.onEvent(type, args);
    	}
    }
    /**
     * Calling this static method first triggers class initialization, so the static block has
     * already loaded "ipmsg" before this line runs.
     */
    public static void LoadLibrary()
    {
    	System.loadLibrary("ipmsg");
    }
	public static IpMsgEngine GetHandle()
	{
		if(IpMsgEngineHandle == null)
		{
			IpMsgEngineHandle = new IpMsgEngine();
		}
		return IpMsgEngineHandle;
	}
	public String GetDevice()
	{
		return SystemProps.getModel();
	}
	
	/**
	 * The device id from TelephonyManager may be null, and GetUserInfo turns that into an empty
	 * string.
	 */
	public String GetImei()
	{
		if( mContext != null )
		{
			String imei ="";
			TelephonyManager telephonyManager  =  (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
			imei = telephonyManager.getDeviceId(); 
			return imei;
		}
		else
		{
			return "";
		}
	}
	/**
	 * Returns the Wi-Fi MAC with its colons, or an empty string when there is no Context, no
	 * connection info or a null address.
	 */
	public String GetMac()
	{
		String mac="";
		if( mContext != null )
		{
			WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifi.getConnectionInfo(); 
	        if( info != null )
	        {
	        	mac = info.getMacAddress();
	        }
		}
		if( mac == null )
			mac = "";		
		return mac;
	}

	/**
	 * Fills each UserData field from ConfigStore; for a missing key it computes a default, stores
	 * it, and flushes once at the end. photo_time alone is read with a default of 0 and never
	 * written.
	 */
	public UserData GetUserInfo()
	{
		ConfigStore config = ConfigStore.getInstance(mContext);
		UserData userInfo = new UserData();
		userInfo.imei = config.getString("imei");
		if (userInfo.imei == null){
			userInfo.imei = GetImei();
			if (userInfo.imei == null)
				userInfo.imei = "";
			config.setString("imei", userInfo.imei);
		}
		
		userInfo.mac = config.getString("mac");
		if (userInfo.mac == null){
			// The stored MAC has its colons removed, e.g. "aa:bb:cc" becomes "aabbcc".
			userInfo.mac = GetMac().replace(":", "");
			config.setString("mac", userInfo.mac);
		}
		
		// device is resolved before name because a missing nickname defaults to the device value.
		userInfo.device = config.getString("device");
		if (userInfo.device == null){
			userInfo.device = SystemProps.getModel();
			config.setString("device", userInfo.device);
			
		}
		
		userInfo.head_icon = config.getString("photo");
		if (userInfo.head_icon == null){
			userInfo.head_icon = "";
			config.setString("photo", userInfo.head_icon);
			
		}
		
		userInfo.nickname = config.getString("name");
		if (userInfo.nickname == null){
			userInfo.nickname = userInfo.device;
			config.setString("name", userInfo.nickname);			
		}
		
		userInfo.head_timestap = config.getLong("photo_time", 0L);
		
		userInfo.email_address = config.getString("email");
		if (userInfo.email_address == null){
			userInfo.email_address = "";
			config.setString("email", userInfo.email_address);			
		}
		userInfo.phone_number = config.getString("phone");
		if (userInfo.phone_number == null){
			userInfo.phone_number = "";
			config.setString("phone", userInfo.phone_number);			
		}
		
		config.flush();
		return userInfo;
	}
	
	public void SetContext(Context context)
	{
		mContext = context;
	}	
    /**
     * These are implemented in the "ipmsg" library; the int codes they return are not interpreted
     * on the Java side.
     */
    public native int  open_ipmsg();
    public native int  login();
    public native int  logout();
    public native int  close_ipmsg();
    public native int  allow_join(String addr);
    public native int  kick_off(String addr);
    
    public native int  update_userlist();
    public native ArrayList get_userlist();
    public native int  send_msg(String[] ipList,String msg);
    public native int  send_cache_msg();

	public native String[] ready_send_file(String[] filelist,String[] userlist);
	public native int  send_file(String[] filelist_,String[] userlist_);
	public native ArrayList get_sendlist();
	public native ArrayList get_recvlist();
	public native int  accept_receive_file(String packetid,String recvlist);
	public native int  refuse_receive_file(String packetid);
	public native int  refuse_send_file(String packetid);
	public native int send_apk(String path ,String name);
	
	/**
	 * Replaces the callback used by eventCallBack; passing null stops event delivery.
	 */
	public void setInterface(EventCallback eventcallback)
	{
		objectInterface = eventcallback;
	}
	
}
