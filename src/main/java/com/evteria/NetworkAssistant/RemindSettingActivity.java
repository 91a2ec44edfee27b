/*
 * Builds a settings screen with a notification-text setting and a floating-window setting inside
 * the layout provided by NetBaseActivity, and opens an analytics session on each start. initLayout
 * fills notifyTexts and prefs before the two init helpers, which read them, and each helper gives
 * its view a listener bound to this activity and that view.
 */
package com.evteria.NetworkAssistant;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.FloatSettingView;
import com.evteria.NetworkAssistant.views.NotifiSettingView;

public class RemindSettingActivity extends NetBaseActivity {
	SharedPreferences prefs;
	public String[] notifyTexts;
	
	private void initFloatSetting(FloatSettingView settingView) {
		// The icon set follows whether the float window is enabled when the screen is built;
		// FloatSettingChangeListener handles later changes.
		if(settingView.isFloatWindowEnabled()) {
			settingView.applyNormalIcons();
		} else {
			settingView.applyUnnormalIcons();
		}
		settingView.setListener(new FloatSettingChangeListener(this ,settingView));
	}
	
	private void initNotifiSetting(NotifiSettingView notifiView) {
		// The stored notifi_text_color (0 when absent) indexes notifyTexts, so it must lie in 0–3;
		// a value of 2 shows the third label.
		int value = prefs.getInt("notifi_text_color", 0);
		notifiView.setNotifiText(value, notifyTexts[value]);
		notifiView.setStatusListener(new NotifiSettingChangeListener(this ,notifiView));
	}
	
	@Override
	protected void initLayout(boolean cacheResult) {
		// Always passes true to the base class, whatever cacheResult holds.
		super.initLayout(true);	
		// Filled before initNotifiSetting, which indexes into it.
		notifyTexts = new String[4];
		notifyTexts[0] = getResources().getString(R.string.notifiactivity_text1);
		notifyTexts[1] = getResources().getString(R.string.notifiactivity_text2);
		notifyTexts[2] = getResources().getString(R.string.notifiactivity_text3);
		notifyTexts[3] = getResources().getString(R.string.notifiactivity_text4);
		BaseTitleView titleView = new BaseTitleView(this);
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleLayout.addView(titleView, params0);
		titleView.getTitleView().setText(R.string.maintitle);

		FlurryAgent.logEvent("page_more_remind_settings");
		// Must be assigned before initNotifiSetting reads notifi_text_color.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// notification
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, not scaled by density.
		params.setMargins(10, 20, 10, 15);
		NotifiSettingView notifiSettingsView = new NotifiSettingView(this);
		contentLayout.addView(notifiSettingsView, params);
		initNotifiSetting(notifiSettingsView);

		// float window
		FloatSettingView floatSettingView = new FloatSettingView(this);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params2.setMargins(10, 20, 10, 15);
		contentLayout.addView(floatSettingView, params2);
		initFloatSetting(floatSettingView);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_edit_remindsetting");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
