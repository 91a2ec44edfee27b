package com.evteria.NetworkAssistant.ui.act;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Follows the warning slider: progress 0..50 is a limit of 50..100 percent, shown with the matching
 * share of the monthly plan in MB. The limit is saved only when the dialog is confirmed.
 */
final class WarningSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ActGPRSSetting setting;
	private final TextView valueView;
	private final String plan;

	WarningSeekBarListener(ActGPRSSetting setting, TextView valueView, String plan) {
		this.setting = setting;
		this.valueView = valueView;
		this.plan = plan;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		setting.warningLimit = progress + 50;
		// Same text as the dialog shows at start: a 104857600-byte plan at 80 gives "80%(80.0MB)".
		valueView.setText(setting.warningLimit + "%("
				+ Double.valueOf(plan).doubleValue() / 1024.0 / 1024.0 / 100.0 * setting.warningLimit
				+ "MB)");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
