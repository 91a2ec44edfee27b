/*
 * Keeps traffic monitoring running as a service and checks for a client update. onCreate builds
 * the monitor list, seeds first-run preference defaults and shows or hides the FloatWindow.
 * onStart runs for every start: it registers two receivers, the TrafficWorker and the update
 * thread once each, then turns the intent's target extra into a numbered message for the worker.
 * The update thread fills the version fields and signals messageHandler with 60003, broadcasts
 * post 60001 to the same handler, and screen events change TrafficWorker.pollInterval.
 */
package com.evteria.NetworkAssistant.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.evteria.NetworkAssistant.views.FloatWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ApnNode;
import unnamed.HttpRequest;
import unnamed.NetUtils;
import unnamed.RequestParams;
import unnamed.ResponseMessage;

public class NetWorkService extends Service implements Runnable {
	
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null while no instance is
	 * alive.
	 */
	private static NetWorkService instance;
	private ArrayList<NetMonitor> monitors;
	private TrafficWorker worker;
	private static SharedPreferences prefs;
	private UpDateReciver updateReceiver;
	private LockReceiver lockReceiver;
	
	/**
	 * Receives 60003 from the update thread and 60001 from UpDateReciver.
	 */
	private Handler messageHandler = new ServiceHandler(this);
	
	/**
	 * Created once per service instance, so the update check runs at most once per instance.
	 */
	Thread thread;
	
	/**
	 * Filled by run from the ClientVersion node of an update reply, and a field stays null when
	 * its child node is absent.
	 */
	String versionNumber;
	String versionSize;
	String releaseDate;
	String displayPosition;
	String displayTime;
	String effectiveDate;
	String message;
	String messagePage;
	String downloadPath;
	String installPath;
	String fileSize;

	public static NetWorkService getInstance(){
		return instance;
	}

	/**
	 * ANDs the ok flag of every monitor, so an empty list yields true.
	 */
	public boolean isAllMonitorsOk(){
		ArrayList<NetMonitor> localArrayList = monitors;
		Iterator localIterator = localArrayList.iterator();
		boolean allRight = true;
		while (true) {
			boolean hasNext = localIterator.hasNext();
			if (!hasNext)
				break;
			allRight &= ((NetMonitor) localIterator.next()).ok;
		}
		return allRight;
	}

	public IBinder onBind(Intent intent){
		return null;
	}

	public void onCreate(){
		
		super.onCreate();
		instance = this;
		// UidStatMonitor is added only when /proc/uid_stat exists, which gives three monitors
		// instead of two.
		if (new File("/proc/uid_stat/").exists()) {
			monitors = new ArrayList(3);
			monitors.add(new InterfaceMonitor(this));
			monitors.add(new TrafficMonitor(this));
			monitors.add(new UidStatMonitor(this));
		} else {
			monitors = new ArrayList(2);
			monitors.add(new InterfaceMonitor(this));
			monitors.add(new TrafficMonitor(this));
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		
		// Clears the update flag that run sets after a matching reply, so the flag lasts only
		// until the next service creation.
		if (prefs.getBoolean("change_more_update", false)) 
		{
			edit.putBoolean("change_more_update", false);
			edit.commit();
		}
		
		if (prefs.getInt("float_window_switch", -1) == -1) 
		{
			edit.putInt("float_window_switch", 1);
			edit.commit();
		}
		
		if (prefs.getInt("is_traffic_surplus_open", -1) == -1) 
		{
			// The limit is divided into whole megabytes before scaling. The 31,457,280-byte
			// default gives 30, then 28.5, stored as 28, while 50,000,000 gives 47, then 44.65,
			// stored as 44.
			int remindValue = (int) (prefs.getLong("traffic_up_limit", 31457280L) 
					/ 1048576L * 0.95);
			
			//设置剩余流量预警的开关
			edit.putInt("is_traffic_surplus_open", 1);
			
			//设置月流量阈值的初始值
			edit.putInt("month_traffic_surplus", remindValue);
			
			edit.putBoolean("notification_first", true);
			
			edit.commit();
		}
		
		boolean floatWinSwitch = prefs.getBoolean("is_float_window_switch", true);
		int float_window_switch = prefs.getInt("float_window_switch", -1);
		boolean float_wifi_switch = prefs.getBoolean("float_wifi_switch", true);
		
		FloatWindow floatWindow = FloatWindow.getInstance();
		// The window is loaded in every case and then refreshed or removed. Mobile is tested
		// before Wi-Fi here, and when the float window is switched off the window is always
		// removed.
		floatWindow.loadFloatWindow(prefs, this, 0);
		
		if (floatWinSwitch) {
			
			if (float_window_switch == 1 && NetUtils.isMobileConnected(this)) 
			{
				floatWindow.refresh(prefs);
			}
			else if (float_wifi_switch && NetUtils.isWifiConnected(this)) 
			{
				floatWindow.refresh(prefs);
			}
			else 
			{
				floatWindow.removeView();
			}
			return;
		}
		floatWindow.removeView();
	}

	public void onDestroy(){
		unregisterReceiver(this.updateReceiver);
		unregisterReceiver(this.lockReceiver);
		super.onDestroy();
		instance = null;
	}

	public void onStart(Intent intent, int startId){
		
		IntentFilter filter;
		
		// Receivers are registered on the first start only, later starts reuse them, and onDestroy
		// unregisters both.
		if (updateReceiver == null) {
			updateReceiver = new UpDateReciver();
			filter = new IntentFilter();
			filter.addAction("com.evteria.NetworkAssistant.core.NetWorkService");
			registerReceiver(updateReceiver, filter);
		}
		
		if (lockReceiver == null) {
			lockReceiver = new LockReceiver();
			filter = new IntentFilter();
			filter.addAction("android.intent.action.SCREEN_OFF");
			filter.addAction("android.intent.action.USER_PRESENT");
			registerReceiver(lockReceiver, filter);
		}
		
		super.onStart(intent, startId);
		
 		// The worker is created on the first start and at once given 54870, using the monitors
 		// built in onCreate.
 		if (this.worker == null) {
			worker = new TrafficWorker(null, this.monitors);
			worker.sendEmptyMessage(54870);
		}
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		// A null intent is what the platform passes when it restarts a sticky service, and the
		// worker then gets 54870 again.
		if (intent == null) {		
			if (worker!=null)
				worker.sendEmptyMessage(54870);
			else {
				if (monitors==null) {				
					if (new File("/proc/uid_stat/").exists()) {
						monitors = new ArrayList(3);
						monitors.add(new InterfaceMonitor(this));
						monitors.add(new TrafficMonitor(this));
						monitors.add(new UidStatMonitor(this));
					} else {
						monitors = new ArrayList(2);
						monitors.add(new InterfaceMonitor(this));
						monitors.add(new TrafficMonitor(this));
					}
				}
				worker = new TrafficWorker(null, monitors);
				worker.sendEmptyMessage(54870);
				
			}

			
 		} else {
			
			// Each known target maps to one worker message code, and an absent or unknown target
			// sends nothing.
			String target = intent.getStringExtra("target");			
			
			if (target != null) 
			{				
				if ("net_change".equals(target)) 
				{				
					// Sent for the starts that ConnectivityChangeReceiver makes.
					worker.sendEmptyMessage(54874);
				} 
				else if ("mobile_hs".equals(target)){				
					
					Message message;
					// A missing custom1 yields -1 and is ignored, while any value of 0 or more is
					// forwarded with month set to 1.
					long packageup = intent.getLongExtra("custom1", -1L);
					
					if (packageup >= 0L) {
						message = worker.obtainMessage(54875);
						message.getData().putLong("custom1", packageup);
						message.getData().putLong("month", 1L);
						worker.sendMessage(message);
					}
				} 
				else if ("mobile_bday".equals(target)) {
					Message message;
					Bundle extras = intent.getExtras();
					// A missing custom int reads as 0, which skips the message; otherwise the day
					// is widened to long under the key bday.
					int clearDay = extras.getInt("custom");
					if (clearDay != 0) {
						message = worker.obtainMessage(54876);
						message.getData().putLong("bday", clearDay);
						worker.sendMessage(message);
					}
				} 
				else if ("mobile_tc".equals(target)) {
					Message message;
					message = worker.obtainMessage(54877);
					worker.sendMessage(message);
				} 
				else if ("package_clear_day".equals(target)) 
				{
					Message message;
					message = worker.obtainMessage(54878);
					worker.sendMessage(message);
				} 
				else if ("package_clear_month".equals(target)) {
					Message message;
					message = worker.obtainMessage(54879);
					// Both clear-month targets share 54879 and differ only in package_state: 2
					// here and 3 for the Wi-Fi variant.
					message.getData().putInt("package_state", 2);
					worker.sendMessage(message);
				} 
				else if ("package_clear_month_wifi".equals(target)) {
					Message message;
					message = worker.obtainMessage(54879);
					message.getData().putInt("package_state", 3);
					worker.sendMessage(message);
				}
			}
		}
	}

	/**
	 * The base implementation forwards to onStart, so all start handling lives there.
	 */
	public int onStartCommand(Intent intent, int flags, int startId){
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Runs on the thread started in onStart. Nothing is requested unless a UID preference exists,
	 * and the device ID is sent as UA only when TelephonyManager returns one.
	 */
	public void run(){
		RequestParams requestParams = new RequestParams(this);
		requestParams.setRequestType(29);
		String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String str = prefs.getString("UID", (String) null);
		if (str != null) {
			requestParams.addParam("UID", str);
			if (deviceId != null)
				requestParams.addParam("UA", deviceId);
			ResponseMessage msg = new HttpRequest(this, null, "http://oss.vendor.example/osscontrol/upgrade.htm", requestParams).execute();
			// The reply counts as an update only when MsgType, Return and Status all match. On
			// that path the ClientVersion children, including the nested DownloadFile values, are
			// copied into the fields.
			if ((msg != null) 
					&& ("WlClientVersionUpdateService".equals(msg.findNode((ApnNode) null, "MsgType").getValue())) 
					&& ("0".equals(msg.findNode((ApnNode) null, "Return").getValue())) 
					&& ("1310".equals(msg.findNode((ApnNode) null, "Status").getValue()))) {
    			ApnNode node = msg.findNode((ApnNode) null, "ClientVersion");   				
    			for (int i = 0; i < node.getChildCount(); i++) {
    				ApnNode child = node.getChild(i);
    				if ("VersionNumber".equals(child.getName())) {
    					this.versionNumber = child.getValue();
    				} else if ("VersionSize".equals(child.getName())) {
    					this.versionSize = child.getValue();
    				} else if ("ReleaseDate".equals(child.getName())) {
    					this.releaseDate = child.getValue();
    				} else if ("DisplayPosition".equals(child.getName())) {
    					this.displayPosition = child.getValue();
    				} else if ("DisplayTime".equals(child.getName())) {
    					this.displayTime = child.getValue();
    				} else if ("EffectiveDate".equals(child.getName())) {
    					this.effectiveDate = child.getValue();
    				} else if ("Message".equals(child.getName())) {
    					this.message = child.getValue();
    				} else if ("MessagePage".equals(child.getName())) {
    					this.messagePage = child.getValue();
    				} else if ("DownloadFile".equals(child.getName())) {
    					int count = child.getChildCount();
    					for (int j = 0; j < count; j++) {
    						ApnNode fileNode = child.getChild(j);
    						if ("DownloadPath".equals(fileNode.getName())) {
    							this.downloadPath = fileNode.getValue();
    						} else if ("InstallPath".equals(fileNode.getName())) {
    							this.installPath = fileNode.getValue();
    						} else if ("FileSize".equals(fileNode.getName())) {
    							this.fileSize = fileNode.getValue();
    						}
    					}
    				}
    			}
    			// The handler is signalled only after all fields are set, and then
    			// change_more_update is stored as true.
    			this.messageHandler.sendEmptyMessage(60003);
    			SharedPreferences.Editor editor = prefs.edit();
    			editor.putBoolean("change_more_update", true);
    			editor.commit();
			}
		}
	}

	
	public class UpDateReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ((action != null) && (action.equals("com.evteria.NetworkAssistant.core.NetWorkService"))) {
				// Removing a pending 60001 before sending collapses a burst of broadcasts into one
				// queued message.
				messageHandler.removeMessages(60001);
				messageHandler.sendEmptyMessage(60001);
			}
		}
	}

	public class LockReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ((action != null) && (action.equals("android.intent.action.SCREEN_OFF"))) {
				// Polling slows to 300000 while the screen is off and returns to 4500 once the
				// user unlocks, and because the field is static the change affects every
				// TrafficWorker.
				TrafficWorker.pollInterval = 300000;
			} else if ((action != null) && (action.equals("android.intent.action.USER_PRESENT"))) {
				TrafficWorker.pollInterval = 4500;
			}
		}
	}
}
