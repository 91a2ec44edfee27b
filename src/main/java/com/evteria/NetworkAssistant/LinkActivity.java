/*
 * Shows a LinkView with toggles for mobile data (button 0) and Wi-Fi (button 1) and keeps their
 * shown states in step with the system, using 0 for off, 1 for in progress and 2 for on.
 * initLayout builds the view, reads the current states through refreshStatus, then registers
 * DataStateListener with TelephonyManager so data connection changes update the 3G state. Wi-Fi is
 * switched through WifiManager directly, followed by a LinkHandler message when turning off or a
 * WifiWaitThread when turning on. clearViews and onDestroy both unregister the listener.
 */
package com.evteria.NetworkAssistant;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.FloatSettingListener;
import com.evteria.NetworkAssistant.views.LinkView;

import unnamed.LocaleHelper;

public class LinkActivity extends NetBaseActivity implements
		FloatSettingListener {

	LinkView linkView;

	Handler handler = new LinkHandler(this);

	/**
	 * MobileDataController uses the telephony call below API level GINGERBREAD_MR1 and the
	 * connectivity one from that level on.
	 */
	private void setMobileDataEnabled(boolean on) {
		// A new controller is made per call, and nothing here changes the view's 3G state; that is
		// left to onItemClick and DataStateListener.
		MobileDataController ds = new MobileDataController(this);
		if (on) {
			ds.enableMobileData();
		} else {
			ds.disableMobileData();
		}
	}

	// view states: 0 = off, 1 = turning on, 2 = on
	private void setWifiEnabled(boolean on) {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// The returned flag says whether the request was accepted: on success the requested state
		// is shown, on failure the opposite, so on=true with a false return shows 0.
		boolean success = wifi.setWifiEnabled(on);
		if (success) {
			if (on) {
				linkView.setWifiState(2);
			} else {
				linkView.setWifiState(0);
			}
		} else {
			if (on) {
				linkView.setWifiState(0);
			} else {
				linkView.setWifiState(2);
			}
		}

	}

	private void refreshStatus() {
		// Only 0 and 2 are set here; state 1 is reached only through onItemClick and the listener.
		if (LocaleHelper.isMobileDataOn(this)) {
			linkView.setThreeGState(2);
		} else {
			linkView.setThreeGState(0);
		}

		if (isWifiOn()) {
			linkView.setWifiState(2);

		} else {
			linkView.setWifiState(0);
		}
	}

	final boolean isWifiOn() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// WIFI_STATE_ENABLING counts as off here, so a switch still in progress reads 0.
		return wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	@Override
	public void onItemClick(View view, int btnId) {
		// Any btnId other than 0 or 1 is ignored.
		if (btnId == 0) {
			if (linkView.getThreeGState() == 2) {
				// With Wi-Fi shown on, the 3G state is cleared at once, because the listener keeps
				// 2 on DATA_DISCONNECTED while both show 2.
				if(linkView.getWifiState()==2){
					linkView.setThreeGState(0);
				}
				FlurryAgent.logEvent("turn_off_3g");
				setMobileDataEnabled(false);
			} else {
				FlurryAgent.logEvent("turn_oN_3g");
				setMobileDataEnabled(true);
			}
		} else if (btnId == 1) {
			if (linkView.getWifiState() == 2) {
				FlurryAgent.logEvent("turn_off_wifi");
				setWifiEnabled(false);
				// Message 0 goes to LinkHandler, built with this activity.
				handler.sendEmptyMessage(0);
			} else {
				setWifiEnabled(true);
				FlurryAgent.logEvent("turn_on_wifi");
				// Replaces the 2 or 0 just set by setWifiEnabled with 1 until a later update.
				linkView.setWifiState(1);
				Toast.makeText(
						LinkActivity.this,
						getResources().getString(R.string.set_wifi_connecting),
						Toast.LENGTH_LONG).show();
				// WifiWaitThread gets this activity; the view stays at 1 until something sets it
				// again.
				WifiWaitThread waitThread = new WifiWaitThread(this);
				waitThread.start();
			}

		}
	}

	@Override
	protected void initLayout(boolean withTitle) {
		super.initLayout(false);
		BaseTitleView titleView = new BaseTitleView(this);
		titleLayout.addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView.getTitleView().setText(R.string.more);
		linkView = new LinkView(this);
		linkView.setListener(this);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not passed through dpToPx.
		contentParams.setMargins(10, 10, 10, 10);
		contentLayout.addView(linkView, contentParams);

		// refreshStatus writes to linkView, so it must follow the view's construction.
		refreshStatus();
		// Listener and manager are made once and reused if initLayout runs again; destroyed is
		// reset so the listener's toasts can show.
		if (dataStateListener == null) {
			dataStateListener = new DataStateListener();
		}
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}
		telephonyManager.listen(dataStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		destroyed = false;
	}

	@Override
	protected void clearViews() {
		if (telephonyManager != null && dataStateListener != null) {
			// LISTEN_NONE stops the callbacks before the fields are nulled.
			telephonyManager.listen(dataStateListener, PhoneStateListener.LISTEN_NONE);
		}
		linkView = null;
		dataStateListener = null;
		telephonyManager = null;
		super.clearViews();
		System.gc();
	}

	private boolean destroyed;
	
	
	@Override
	protected void onDestroy() {
		// Set before unregistering so a callback that still arrives skips its Toast.
		destroyed = true;
		if (telephonyManager != null && dataStateListener != null) {
			telephonyManager.listen(dataStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	private DataStateListener dataStateListener;

	private TelephonyManager telephonyManager;

	class DataStateListener extends PhoneStateListener {

		@Override
		public void onDataConnectionStateChanged(int state) {
			
			switch (state) {
			case TelephonyManager.DATA_CONNECTED:
				if(linkView!=null){
				linkView.setThreeGState(2);
				}
				break;
			case TelephonyManager.DATA_DISCONNECTED:
				if( linkView!=null){
					// Keeps 3G at 2 while Wi-Fi also shows 2; onItemClick clears it directly in
					// that case.
					if( linkView.getWifiState()==2&&linkView.getThreeGState()==2){
						linkView.setThreeGState(2);
						return;
					}
				linkView.setThreeGState(0);
				}
				break;
			case TelephonyManager.DATA_CONNECTING:
			case TelephonyManager.DATA_SUSPENDED:
				// A Toast is shown only while the activity is not destroyed.
				if(!destroyed){
					Toast.makeText(LinkActivity.this,
							getResources().getString(R.string.set_threeg_connecting),
							Toast.LENGTH_LONG).show();
				}
				if( linkView!=null){
				linkView.setThreeGState(1);
				}
				break;
			default:
				// Any other state value is shown as in progress.
				if( linkView!=null){
				linkView.setThreeGState(1);
				}
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_edit");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
