package com.evteria.NetworkAssistant;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.evteria.stubs.ProxyPluginService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-ins of stubs/ on this machine, once per test JVM. */
public final class StandIns {
	private static boolean started;

	private StandIns() {
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		try {
			com.evteria.stubs.Servers.start();
			com.evteria.stubs.AdServerStub.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException("stand-ins did not start", e);
		}
	}

	/**
	 * Installs the proxy plug-in on the device, as the package installer does with R.raw.proxyapk:
	 * the package com.evteria.NetworkAssistant.core.proxy (version 13) whose service for the action
	 * com.evteria.cloud.proxy is the stand-in ProxyPluginService; binding to it reaches that service.
	 * The system's PACKAGE_ADDED broadcast follows.
	 */
	public static ProxyPluginService installProxyPlugin() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = ProxyPluginService.PACKAGE;
		info.versionCode = 13;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = ProxyPluginService.PACKAGE;
		info.applicationInfo.uid = 10099;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(ProxyPluginService.PACKAGE, ProxyPluginService.class.getName());
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(ProxyPluginService.ACTION));
		Intent intent = new Intent(ProxyPluginService.ACTION).setPackage(ProxyPluginService.PACKAGE);
		ProxyPluginService service = Robolectric.setupService(ProxyPluginService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ProxyPluginService.PACKAGE)));
		return service;
	}
}
