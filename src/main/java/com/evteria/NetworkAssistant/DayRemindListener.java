/*
 * Each row click either flips a switch on the reminder view or opens a dialog built on the spot,
 * whose OK button writes the choice to the screen's prefs and to the view. Row 1 shares state with
 * SettingActivity: trafficLimitCache and progressLabel are set here before its seek bar listener
 * and confirmListener use them.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evteria.NetworkAssistant.views.DayRemindView;
import com.evteria.NetworkAssistant.views.FloatSettingListener;

/**
 * The reminder rows: 0 switches auto-disconnect, 1 sets the monthly warning (percent of the plan),
 * 2 the daily reminder in MB, 3 how reports are given, 4 the report hour.
 */
final class DayRemindListener implements FloatSettingListener {
	private final SettingActivity activity;
	private final DayRemindView view;

	DayRemindListener(SettingActivity activity, DayRemindView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onItemClick(View v, int id) {
		if (id == 0) {
			view.setLinkOn(!view.isLinkOn());
		} else if (id == 1) {
			// The plan in bytes, 30 MB when none is saved; ConfirmListener later turns the chosen
			// percent back into MB from this cache.
			activity.trafficLimitCache = activity.prefs.getLong("traffic_up_limit", 30L * 1048576L);
			// Whole megabytes, raised to at least 1 so the percent division below cannot divide by
			// zero; a 500 KB plan gives 0 and becomes 1.
			long limitMb = Math.max(1, activity.trafficLimitCache / 1048576L);
			SeekBar seekBar = new SeekBar(activity);
			seekBar.setMax(100);
			activity.progressLabel = new TextView(activity);
			seekBar.setOnSeekBarChangeListener(activity);
			// The saved warning as a percent of the plan, capped at 100, or 95 when none is saved.
			// Plan 200 MB with warning 150 MB gives 150 * 100 / 200 = 75.
			seekBar.setProgress((int) Math.min(100, activity.prefs.getInt("month_traffic_surplus", (int) (limitMb * 95 / 100)) * 100 / limitMb));
			// setProgress calls the listener only when the value changes, so a start value of 0
			// would leave the label empty without this call.
			activity.onProgressChanged(seekBar, seekBar.getProgress(), false);
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(activity.progressLabel);
			layout.addView(seekBar);
			new AlertDialog.Builder(activity).setTitle(R.string.dayremind_text3).setView(layout)
					.setPositiveButton(R.string.dialog_ok, activity.confirmListener).show();
		} else if (id == 2) {
			final EditText input = new EditText(activity);
			// Digits and a decimal point; no sign flag, so a minus cannot be typed.
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			input.setText(view.getText2Value());
			new AlertDialog.Builder(activity).setTitle(R.string.dayremind_text4).setView(input)
					.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String text = input.getText().toString();
							// The parse below decides whether anything is saved: text Float cannot
							// read leaves the pref and the view unchanged.
							activity.validateNumber(text);
							try {
								float value = Float.parseFloat(text);
								activity.prefs.edit().putFloat("remind_day_notification", value).commit();
								// The pref keeps the full float while the view shows two decimals,
								// so 1.5 appears as 1.50.
								view.setText2Value(String.format("%.2f", value));
							} catch (NumberFormatException e) {
								// validateNumber has shown the error
							}
						}
					}).show();
		} else if (id == 3) {
			new AlertDialog.Builder(activity).setItems(activity.labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes activity.labels, so the view gets the position and its
					// matching text.
					view.setReportSwitch(which, activity.labels[which]);
				}
			}).show();
		} else if (id == 4) {
			// Labels 0:00 to 23:00, so the chosen position is the hour itself.
			String[] hours = new String[24];
			for (int i = 0; i < hours.length; i++) {
				hours[i] = i + ":00";
			}
			new AlertDialog.Builder(activity).setItems(hours, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					view.setReportHour(which);
				}
			}).show();
		}
	}
}
