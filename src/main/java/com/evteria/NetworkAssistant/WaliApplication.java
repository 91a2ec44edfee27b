/*
 * Wires the traffic-monitoring side of the app together when the process starts. In the main
 * process, onCreate schedules a repeating service-check alarm, builds the shared Shell engine,
 * installs the crash handler and opens the preference store. It then initialises several
 * singletons, starts the TrafficMonitor with a TrafficPlanListener, stores IMEI and IMSI values,
 * and posts message 1004 to its handler. In the ":wp" process it only builds the engine. The
 * package-private fields are shared with the listener classes in this package.
 */
package com.evteria.NetworkAssistant;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.core.traffic.TrafficMonitor;
import com.evteria.NetworkAssistant.receiver.GlobalReceiver;
import com.evteria.NetworkAssistant.ui.Wiget.BroadcastSender;
import com.evteria.extendtool.NativeLibraryLoader;
import com.evteria.zft.autosync.AutoSyncManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Random;

import unnamed.AlarmScheduler;
import unnamed.AppContextHolder;
import unnamed.AutoSyncScheduler;
import unnamed.CutTimerDialog;
import unnamed.DebugLevel;
import unnamed.DebugLog;
import unnamed.IconCache;
import unnamed.NotificationHelper;
import unnamed.PluginManager;
import unnamed.PreferenceStore;
import unnamed.Shell;
import unnamed.SmartUpgradeManager;

public class WaliApplication extends ZftApplication {
	public static Shell engine;
	private final boolean debug = true;
	/**
	 * Created in a field initializer with no Looper argument, so the handler binds to the Looper
	 * of the thread that constructs the application.
	 */
	Handler handler = new TrafficMessageHandler(this);

	private SettingChangeListener settingsListener;
	PreferenceStore settings;
	long startTime = System.currentTimeMillis();
	TrafficMonitor trafficMonitor;
	private boolean isSubProcess;
	/**
	 * Holds the countdown cut-off dialog; TrafficPlanListener sets it and
	 * AutoCutDialogDismissListener resets it and clears it.
	 */
	CutTimerDialog cutDialog;
	/**
	 * Set in the constructor, before onCreate runs.
	 */
	public static WaliApplication instance;

	public static boolean isDebugMode() {
		return true;
	}

	public static WaliApplication getInstance() {
		return instance;
	}

	public static Shell getEngine() {
		return engine;
	}

	/**
	 * Builds an 18-digit decimal string from a Random seeded with the current time, used when the
	 * device gives no identifier.
	 */
	private static String randomDigits() {
		Random rand = new Random(System.currentTimeMillis());
		StringBuffer strBuf = new StringBuffer();

		for (int i = 0; i < 18; i++)
			strBuf.append(rand.nextInt(10));

		return strBuf.toString();
	}

	// True when running in the ":wp" process.
	private static boolean checkSubProcess() {
		// Reads at most the first 512 bytes of the process command line and searches them for
		// ":wp". An empty read returns -1, which makes the String constructor throw; the catch
		// then gives false.
		File cmdlineFile = new File("/proc/self/cmdline");
		RandomAccessFile cmdlineReader = null;
		try {
			cmdlineReader = new RandomAccessFile(cmdlineFile, "r");
			byte[] buffer = new byte[512];
			int length = cmdlineReader.read(buffer);
			cmdlineReader.close();
			String cmdline = new String(buffer, 0, length, "UTF-8");
			if (cmdline.lastIndexOf(":wp") >= 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cmdlineReader != null) {
				try {
					cmdlineReader.close();
				} catch (Exception ignored) {
				}
			}
		}
		return false;
	}

	public WaliApplication() {
		instance = this;
		// Computed here because onCreate checks it before doing anything else.
		this.isSubProcess = checkSubProcess();
	}

	/**
	 * A second call returns early, so the monitor and its listener are created once per process.
	 */
	public final void initTrafficMonitor() {
		if (this.trafficMonitor != null) {
			return;
		}
		this.trafficMonitor = new TrafficMonitor(getApplicationContext());
		this.trafficMonitor.setPlan(new TrafficPlanListener(this));
		this.trafficMonitor.refresh();
	}

	public final TrafficMonitor getTrafficMonitor() {
		return this.trafficMonitor;
	}

	@Override
	public void onCreate() {
		DebugLog.setLevel(DebugLevel.NONE);

		// The ":wp" process only needs the engine.
		if (this.isSubProcess) {
			engine = new Shell(this);
			return;
		}

		Calendar calendar = Calendar.getInstance();
		Intent intent = new Intent();

		intent.setAction("com.evteria.alarm.service_check");
		intent.setClass(this, GlobalReceiver.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");

		// Cancelling the matching PendingIntent first keeps alarms from piling up across starts.
		// The alarm is then scheduled 60000 ms from now, repeating every 300000 ms (five minutes),
		// with wall-clock type 0.
		alarmManager.cancel(pendingIntent);

		alarmManager.set(0, calendar.getTimeInMillis() + 60000L,
				pendingIntent);

		alarmManager.setRepeating(0, calendar.getTimeInMillis() + 60000L,
				300000L, pendingIntent);

		engine = new Shell(this);

		// The crash handler is installed only after the alarm and engine setup, so a crash before
		// this line goes to the default handler.
		new CrashHandler(this);
		// settings must be set before any TrafficPlanListener or showNotification call, because
		// both read it.
		PreferenceStore.init(new File(getFilesDir(), "9RC5R21"));
		this.settings = PreferenceStore.getInstance();

		AppContextHolder.init(getApplicationContext());

		try {
			// A failure to load the native library is only printed, and startup continues.
			NativeLibraryLoader.loadLibrary(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		IconCache.init(getApplicationContext());
		PluginManager.init(getApplicationContext());
		ProxyManager.init(getApplicationContext(), engine);

		initTrafficMonitor();
		SmartUpgradeManager.init(getApplicationContext(), engine);

		if (!this.isSubProcess) {
			new AutoSyncScheduler(this).reschedule();
			AutoSyncManager.init(this);
		}

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
		PreferenceStore store = PreferenceStore.getInstance();
		boolean changed = false;
		// IMEI and IMSI are each stored once: the device value when available, otherwise 18 random
		// digits. The store is committed only if at least one of them was added.
		if (store.getString("IMEI") == null) {
			String deviceId = telephonyManager.getDeviceId();
			if (TextUtils.isEmpty(deviceId))
				deviceId = randomDigits();
			store.putString("IMEI", deviceId);
			changed = true;
		}

		if (store.getString("IMSI") == null) {
			String subscriberId = telephonyManager.getSubscriberId();
			if (TextUtils.isEmpty(subscriberId))
				subscriberId = randomDigits();
			store.putString("IMSI", subscriberId);
			changed = true;
		}

		if (changed) {
			store.commit();
		}

		if (this.trafficMonitor != null)
			showNotification(this.trafficMonitor.getConsumePlan());
		ProxyManager.autoStart(this);
		this.settingsListener = new SettingChangeListener(this);
		store.registerListener(this.settingsListener);

		AlarmScheduler alarmScheduler = new AlarmScheduler(this);
		alarmScheduler.setMonthlyAlarm();
		alarmScheduler.setDailyAlarm();
		if (this.trafficMonitor != null) {
			refreshTrafficWidget(this.trafficMonitor.getConsumePlan());
			BroadcastSender.sendAction(this,
					"com.evteria.NetworkAssistant.widget.connectchange");
		}

		// Message 1004 makes the handler queue a network report when Wi-Fi is active.
		// super.onCreate runs last, after all of this setup.
		this.handler.sendEmptyMessage(1004);
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		if (engine.isOpen()) {
			engine.close();
		}

		this.settings.unregisterListener(this.settingsListener);

		if (this.debug)
			DebugLog.log("Application Terminate");

		super.onTerminate();
	}

	final void refreshTrafficWidget(ConsumePlan plan) {
		BroadcastSender.sendAction(this,
				"com.evteria.NetworkAssistant.widget.triffic");
	}

	/**
	 * Posts the plan status notification unless notifaction_onoff is off; it is on by default.
	 */
	final void showNotification(ConsumePlan plan) {
		if (this.settings.getBoolean("notifaction_onoff", true))
			NotificationHelper.notifyPlanStatus(this, this.settings,
					plan);
	}
}
