/*
 * Settings screen for the compression proxy, built from a quicken-settings layout and a help
 * layout whose listeners are sibling classes. The static access methods let those classes open the
 * compression ratio screen, stop the proxy or query APN state through the ProxyManager singleton.
 * applyProxyConfig builds a ProxyConfig from the stored "Proxy", "ProxyPort", "UID" and
 * "isAdvance" values and starts the proxy. A connectivity receiver lives from onCreate to
 * onDestroy, and onResume shows the stored compression level name.
 */
package com.evteria.compress.act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.proxy.ProxyConfig;
import com.evteria.NetworkAssistant.core.proxy.ProxyManager;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;
import com.evteria.NetworkAssistant.ui.layout.ItemClickListener;
import com.evteria.NetworkAssistant.ui.layout.NetQuickenSettingLayout;
import com.evteria.NetworkAssistant.ui.layout.NetQuickenSettingLayout_help;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import unnamed.PreferenceStore;

public class ActCompressSetting extends ActBase {
	PreferenceStore settings;
	/**
	 * Shared with ActCompressSettingHandler, which creates it on message 1002 and clears it on
	 * 1001.
	 */
	ProgressDialog progressDialog;
	NetQuickenSettingLayout netQuickenLayout;
	/**
	 * Kept so onDestroy unregisters the same instance that onCreate registered.
	 */
	private NetworkChangeReceiver connectivityReceiver;
	
	Handler handler = new ActCompressSettingHandler(this);
	private ItemClickListener quickenListener = new CompressSettingItemListener(this);
	private SwitchChangeListener settingChangeListener = new CompressSwitchListener(this);
	private ItemClickListener helpListener = new CompressSettingMenuListener(this);
	
	@Override
	public final void refresh() {
	}


	@Override
	protected final void onRelease() {
	}

	@Override
	protected final void initViews(boolean firstFlag, boolean secondFlag) {
		super.initViews(firstFlag, secondFlag);
		this.settings = PreferenceStore.getInstance();
		
		int titleHeight = (int) (40.0F * this.density);
		TitleBar titleBar = new TitleBar(this);
		String title = getResources().getString(R.string.net_setting_title);
		titleBar.setTitle(title);
		
		View.OnClickListener listener = new SettingCloseListener(this);
		int[] buttons = new int[] { 0, -1 };
		titleBar.addEdgeButton(1, buttons, R.drawable.selector_back_button, listener);
		
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(-1, titleHeight);
		titleLayout.addView(titleBar, titleBarParams);

		this.netQuickenLayout = new NetQuickenSettingLayout(this);
		contentLayout.addView(this.netQuickenLayout);
		
		NetQuickenSettingLayout_help help = new NetQuickenSettingLayout_help(this);
		contentLayout.addView(help);
		
		// Listeners are attached after both layouts are in the content area.
		this.netQuickenLayout.setItemClickListener(this.quickenListener);
		this.netQuickenLayout.setSettingListener(this.settingChangeListener);
		help.setClickListener(this.helpListener);
	}

	// Accessors used by the listener and callback classes of this package.
	static void access$200(ActCompressSetting setting) {
		// Opens ActCompressRatio; CompressSettingItemListener calls this for item 2.
		setting.startActivity(new Intent(setting, ActCompressRatio.class));
	}

	final void applyProxyConfig() {
		String floatUid = this.settings.getString("UID");
		ProxyConfig proxyConfig;
		// The two branches differ only in the advance flag given to ProxyConfig and the matching
		// "advanceProxy" string "true" or "false"; an unset flag counts as false.
		if( settings.getBoolean("isAdvance", false)){
			proxyConfig = new ProxyConfig(this.settings.getString("Proxy"), this.settings.getString("ProxyPort"), true, true, null, floatUid);
			settings.putString("advanceProxy", String.valueOf(true));
			settings.commit();
		}else{
			proxyConfig = new ProxyConfig(this.settings.getString("Proxy"), this.settings.getString("ProxyPort"), false, true, null, floatUid);
			settings.putString("advanceProxy", String.valueOf(false));
			settings.commit();
		}
		// The outcome goes to a ProxyStartCallback bound to this activity.
		ProxyManager.getInstance().startProxy(proxyConfig, new ProxyStartCallback(this));
	}

	static boolean access$500(ActCompressSetting setting) {
		return ProxyManager.getInstance().isApnConfigured();
	}

	static void access$600(ActCompressSetting setting) {
		// Stops the proxy with the reason "stopself"; a ProxyStopCallback receives the result.
		ProxyManager.getInstance().stopProxy(new ProxyStopCallback(setting), "stopself");
	}

	static boolean access$700(ActCompressSetting setting) {
		return ProxyManager.getInstance().hasApnRecord();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 reapplies the proxy configuration, and it does so whatever
		// resultCode is.
		if (requestCode == 100)
			applyProxyConfig();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filters = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		this.connectivityReceiver = new NetworkChangeReceiver(this);
		registerReceiver(this.connectivityReceiver, filters);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(this.connectivityReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// CompressRatioLevelListener writes the chosen level name under "CompressRation", so this
		// summary follows the last tab picked on the ratio screen.
		if (this.settings.getString("CompressRation") != null) {
			this.netQuickenLayout.setCompressRatio(this.settings.getString("CompressRation"));
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		FlurryAgent.logEvent("shrink_set");
		super.onStart();
	}
}
