/*
 * Starts the proxy plug-in in access-point mode, then switches compression off in
 * ActCompressSetting and confirms the dialog. The test waits for compress_service_onoff to become
 * "false" and checks that the proxy is stopped and no access point is configured. Beforehand it
 * inserts a carrier row whose numeric matches the SIM operator, and it later makes that row the
 * default. The plug-in service is destroyed in finally, whatever the outcome.
 */
package com.evteria.compress.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.TelephonyCarriers;
import com.evteria.NetworkAssistant.StandIns;
import com.evteria.NetworkAssistant.core.proxy.ProxyConfig;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;
import com.evteria.stubs.ProxyPluginService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApnManager;
import unnamed.Holder;
import unnamed.PreferenceStore;
import unnamed.RemoteApi;

/** Switching compression off in APN mode: back to the carrier's access point, and the proxy stops. */
@RunWith(AppTestRunner.class)
public class ActCompressSettingTest {

	@Test
	public void switchingOffRestoresTheAccessPointAndStopsTheProxy() throws Exception {
		StandIns.start();
		Context context = RuntimeEnvironment.getApplication();
		TelephonyCarriers.register();
		// The SIM operator must equal the numeric of the row inserted below, so that this row
		// counts as the carrier's own.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		ContentValues cmnet = new ContentValues();
		cmnet.put("name", "CMNET");
		cmnet.put("apn", "cmnet");
		cmnet.put("numeric", "46000");
		// The returned Uri ends in the row's id, which is later passed to setDefaultApn.
		Uri carrier = context.getContentResolver().insert(Uri.parse("content://telephony/carriers"), cmnet);
		final PreferenceStore prefs = PreferenceStore.getInstance();
		prefs.putString("UID", RemoteApi.fetchString(context, prefs, new Holder(0)));
		prefs.commit();
		ProxyPluginService plugin = StandIns.installProxyPlugin();
		try {
			// PackageChangeTask's answer to the PACKAGE_ADDED broadcast
			ProxyManager.getInstance().recheckInstall();
			// Creates the app's own access point so the proxy runs in APN mode, which is the mode
			// the switch-off path restores from.
			ProxyManager.getInstance().createApn();
			ProxyManager.getInstance().startProxy(new ProxyConfig("proxy.example", "8080", false, true, null, prefs.getString("UID")), null);
			// Waits up to 20 s, idling the main looper, until the proxy reports that it runs.
			Waits.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ProxyManager.getInstance().isProxyRunning();
				}
			});

			ActCompressSetting setting = Robolectric.buildActivity(ActCompressSetting.class).setup().get();
			((SwitchListItem) setting.netQuickenLayout.findViewById(1)).getSwitchView().performClick();
			// The switch asks for confirmation first; the positive button carries out the
			// switch-off.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Turning off in APN mode opens the system APN settings, so the user can choose the
			// carrier's access point there.
			assertEquals("android.settings.APN_SETTINGS", shadowOf(setting).getNextStartedActivity().getAction());
			// In the settings the user picks the carrier's access point again.
			new ApnManager(context).setDefaultApn(carrier.getLastPathSegment());
			// The connectivity broadcast is what prompts the app to notice the changed access
			// point and finish turning off.
			context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

			Waits.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "false".equals(prefs.getString("compress_service_onoff"));
				}
			});
			assertFalse(ProxyManager.getInstance().isProxyRunning());
			// The proxy is stopped and the access point it created is no longer configured.
			assertFalse(ProxyManager.getInstance().isApnConfigured());
		} finally {
			plugin.onDestroy();
		}
	}
}
