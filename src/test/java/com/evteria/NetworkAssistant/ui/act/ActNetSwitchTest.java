/*
 * Drives the network switch screen against the shadow TelephonyManager and WifiManager. It checks
 * that each switch turns its radio off and on, and that the switch state follows connectivity
 * broadcasts. Turning mobile data on disables its switch until a broadcast reports the mobile
 * network as connected, which also raises a toast. `networkChanged` builds that broadcast and
 * idles the main looper so the screen's receiver has handled it before the next assertion. Changes
 * made on the device alone, without the switch, still move the switches once the matching
 * broadcast arrives.
 */
package com.evteria.NetworkAssistant.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evteria.NetworkAssistant.AppTestRunner;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The switches turn mobile data and Wi-Fi off and on, and follow the device's network changes. */
@RunWith(AppTestRunner.class)
public class ActNetSwitchTest {
	/**
	 * The Robolectric application context, used for system services, broadcasts and string
	 * lookups.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** The system's connectivity broadcast for a network of this type. */
	private void networkChanged(int type, boolean connected) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Arguments are detailed state, network type, subtype 0, available, and the coarse state
		// matching the connected flag.
		intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(intent);
		// Runs the main looper so the registered receiver handles the broadcast before the caller
		// checks the switches.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchesTurnMobileDataAndWifiOffAndOnAndFollowTheDevice() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Both radios start enabled so both switches begin selected.
		shadowOf(telephony).setDataEnabled(true);
		wifi.setWifiEnabled(true);
		ActNetSwitch screen = Robolectric.buildActivity(ActNetSwitch.class).setup().get();
		// ActApnToolsTest.all collects the switches in tree order. The test relies on mobile being
		// first and Wi-Fi second.
		List<SwitchListItem> switches = ActApnToolsTest.all(screen.switchLayout, SwitchListItem.class, new ArrayList<SwitchListItem>());
		SwitchListItem mobile = switches.get(0);
		SwitchListItem wlan = switches.get(1);
		assertTrue(mobile.isSelected() && wlan.isSelected());

		// mobile data off, then on: the switch waits for the mobile network to come up
		mobile.getSwitchView().performClick();
		// Idles so the click's posted work has run before the data state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(telephony.isDataEnabled());
		assertFalse(mobile.isSelected());
		// Turning data back on enables it at once, but the switch stays disabled until the
		// connected broadcast at the next step.
		mobile.getSwitchView().performClick();
		assertTrue(telephony.isDataEnabled());
		assertFalse(mobile.getSwitchView().isEnabled());
		networkChanged(ConnectivityManager.TYPE_MOBILE, true);
		assertTrue(mobile.isSelected() && mobile.getSwitchView().isEnabled());
		assertEquals(app.getString(R.string.net_switch_mobile_opened), ShadowToast.getTextOfLatestToast());

		// Wi-Fi off, then on
		wlan.getSwitchView().performClick();
		// Wi-Fi is off right after the click. The switch's selected state is checked only after
		// the disconnected broadcast, which also shows the "closed" toast.
		assertFalse(wifi.isWifiEnabled());
		networkChanged(ConnectivityManager.TYPE_WIFI, false);
		assertFalse(wlan.isSelected());
		assertEquals(app.getString(R.string.net_switch_wifi_closed), ShadowToast.getTextOfLatestToast());
		wlan.getSwitchView().performClick();
		assertTrue(wifi.isWifiEnabled());
		networkChanged(ConnectivityManager.TYPE_WIFI, true);
		assertTrue(wlan.isSelected() && wlan.getSwitchView().isEnabled());

		// changed on the device itself: the switches follow
		shadowOf(telephony).setDataEnabled(false);
		// Data was disabled without touching the switch, so this broadcast alone has to deselect
		// it.
		networkChanged(ConnectivityManager.TYPE_MOBILE, false);
		assertFalse(mobile.isSelected());
		wifi.setWifiEnabled(false);
		networkChanged(ConnectivityManager.TYPE_WIFI, false);
		assertFalse(wlan.isSelected());
	}
}
