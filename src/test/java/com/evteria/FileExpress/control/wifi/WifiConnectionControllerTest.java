package com.evteria.FileExpress.control.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evteria.NetworkAssistant.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

/** The room list's Wi-Fi layer: the device's scan results, a connection with a password, its state. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class WifiConnectionControllerTest implements WifiScanListener {
	private List listed = new ArrayList();
	private int refreshed;

	@Test
	public void listsScannedRoomsConnectsWithThePasswordAndFollowsTheConnection() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Bob$$869999", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
				ShadowScanResult.newInstance("Bob$$869999", "00:11:22:33:44:56", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
				ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:66", "[ESS]", -60, 2462)));
		WifiConnectionController controller = new WifiConnectionController(context, this);
		controller.setup();
		controller.start();
		controller.resume();
		assertEquals(2, listed.size());
		AccessPointState room = (AccessPointState) listed.get(0);
		assertEquals("Bob$$869999", room.getSsid());
		assertEquals(-40, room.rssi);
		assertTrue(room.isSecured());
		assertFalse(room.isConfigured());
		assertFalse(((AccessPointState) listed.get(1)).isSecured());

		room.setPskPassword("secret123");
		controller.connect(room);
		assertTrue(room.isConfigured());
		assertEquals(room.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"Bob$$869999\"", saved.SSID);
		assertEquals("\"secret123\"", saved.preSharedKey);

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Bob$$869999");
		shadowOf(wifi).setConnectionInfo(info);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		controller.onReceive(context, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		assertEquals(NetworkInfo.DetailedState.CONNECTED, room.detailedState);
		assertEquals("已连接", room.getStatusText());
		assertEquals(1, refreshed);
		controller.pause();
	}

	@Override
	public void updateAccessPoints(List accessPoints) {
		listed = accessPoints;
	}

	@Override
	public void setScanning(boolean scanning) {
	}

	@Override
	public void refreshList() {
		refreshed++;
	}

	@Override
	public void onAccessPointsStateChanged(boolean enabled) {
	}

	@Override
	public void showPasswordDialog(AccessPointState ap) {
	}

	@Override
	public void onError() {
	}
}
