package com.evteria.NetworkAssistant;

import android.view.View;

import com.evteria.NetworkAssistant.views.FloatSettingListener;
import com.evteria.NetworkAssistant.views.FloatSettingView;
import com.evteria.NetworkAssistant.views.FloatWindow;

/**
 * The float window rows: 0 switches the window on or off; while it is on, 1 shows it on mobile
 * data, 2 also on Wi-Fi, 3 locks its position, 4 hides it.
 */
final class FloatSettingChangeListener implements FloatSettingListener {
	private final RemindSettingActivity activity;
	private final FloatSettingView view;

	FloatSettingChangeListener(RemindSettingActivity activity, FloatSettingView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onItemClick(View v, int id) {
		if (id == 0) {
			view.setFloatWindowEnabled(!view.isFloatWindowEnabled());
			if (view.isFloatWindowEnabled()) {
				FloatWindow.getInstance().addView(activity.prefs, activity);
			} else {
				FloatWindow.getInstance().removeView();
			}
		} else if (!view.isFloatWindowEnabled()) {
			return;
		} else if (id == 1) {
			view.setWindowSwitchMode(view.getWindowSwitchMode() == 1 ? 0 : 1);
		} else if (id == 2) {
			view.setWifiSwitch(!view.isWifiSwitch());
		} else if (id == 3) {
			view.setLockSwitch(!view.isLockSwitch());
		} else if (id == 4) {
			view.setHideSwitch(!view.isHideSwitch());
		}
	}
}
