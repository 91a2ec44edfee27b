package com.evteria.NetworkAssistant.ui.act;

import unnamed.KeyValueListener;

/**
 * Keeps the float window rows of the settings screen in step with the stored switch, which the
 * float window itself also turns off when it is closed.
 */
final class FloatWindowSettingListener implements KeyValueListener {
	final ActGPRSSetting setting;

	FloatWindowSettingListener(ActGPRSSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void onChange(String key, String value) {
		if (!"mobile_traffic_float_window".equals(key) || setting.layout == null)
			return;
		// An unset value counts as on, as in GPRSSettingLayout.
		boolean on = value == null || "true".equals(value);
		setting.layout.setSwitchChecked(14, on);
		if (on)
			setting.layout.showFloatWindowOptions();
		else
			setting.layout.hideFloatWindowOptions();
	}
}
