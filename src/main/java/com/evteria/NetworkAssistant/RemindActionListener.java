package com.evteria.NetworkAssistant;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * The reminder's "don't ask again" box: a checked box switches the reminder ("wall_remind") off.
 */
final class RemindActionListener implements CompoundButton.OnCheckedChangeListener {
	private final QWallActivity activity;

	RemindActionListener(QWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("wall_remind", !checked).commit();
	}
}
