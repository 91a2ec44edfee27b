/*
 * Shows on/off switches for mobile data (item 1) and Wi-Fi (item 2). initViews seeds the switches
 * from MobileDataController and WifiManager, and attaches WifiSwitchListener to handle user
 * changes. It also registers a NetworkStateReceiver for connectivity-change broadcasts, and
 * onDestroy unregisters that receiver. The handler and switch listener are created at field
 * initialization with this activity.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.NetSwitchLayout;

import com.evteria.NetworkAssistant.MobileDataController;

public class ActNetSwitch extends ActBase {
	
	// 网络状态切换
	NetSwitchLayout switchLayout;
	boolean isReceiverActive = false;
	boolean needsRefresh = false;
	com.evteria.NetworkAssistant.MobileDataController netManager;
	private NetworkStateReceiver connectivityReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	Handler refreshHandler = new NetSwitchHandler(this);	
	private com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener layoutListener =
		new WifiSwitchListener(this);

	@Override
	protected final void initViews(boolean isLand, boolean isFirstTime) {
		super.initViews(isLand, isFirstTime);
		// Built from the application context, so the controller does not hold this activity.
		netManager = new com.evteria.NetworkAssistant.MobileDataController(getApplicationContext());
		int titleBarHeight = (int) (40 * density);
        TitleBar switchTitleBar = new TitleBar(this);
        switchTitleBar.setTitle(getResources().getString(R.string.net_switch_title));
        switchTitleBar.addEdgeButton(1,
        		new int[]{0, -1},
        		R.drawable.selector_back_button,
        		new FinishClickListener3(this));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleLayout.addView(switchTitleBar, lp);
        switchLayout = new NetSwitchLayout(this);
        contentLayout.addView(switchLayout);
        
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);

        // Item indices 1 and 2 must match the positions NetSwitchLayout uses for mobile data and
        // Wi-Fi; they reflect the system state at the moment the screen is built.
        switchLayout.setItemSelected(1,
        		MobileDataController.isMobileDataEnabled(this));
        switchLayout.setItemSelected(2,
                wifiManager.isWifiEnabled());
        
        switchLayout.setListener(layoutListener);
        
        connectivityReceiver = new NetworkStateReceiver(this);
        // Registered here, so the receiver only exists after initViews has run; onDestroy undoes
        // it.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");  
        registerReceiver(connectivityReceiver, filter); 
	}
	
	@Override
	protected final void onRelease() {
		// Drops pending message 1000 and closes any open popup, so neither acts on a released
		// screen.
		refreshHandler.removeMessages(1000);
		switchLayout.hidePopup();
	}

	@Override
	public final void refresh() {
	}

    @Override
    protected void onStart() {
        com.flurry.android.FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        com.flurry.android.FlurryAgent.logEvent("speed_Switch");
        super.onStart();
    }

	@Override
	protected void onStop() {
		com.flurry.android.FlurryAgent.onEndSession(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; the empty catch lets
		// super.onDestroy run in every case.
		try
		{
			unregisterReceiver(connectivityReceiver);
		}
		catch (Exception e)
		{
		}
		super.onDestroy();
	}
	
}
