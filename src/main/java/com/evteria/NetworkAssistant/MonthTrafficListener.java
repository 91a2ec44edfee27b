/*
 * Turns clicks on the plan rows into dialogs. Both MB rows go through askMegabytes, which converts
 * between bytes and MB and, on OK, updates the view and sends the traffic service a command whose
 * target extra names the change; only row 0 also saves a pref. The billing day list offers days 1
 * to 31.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.evteria.NetworkAssistant.core.NetWorkService;
import com.evteria.NetworkAssistant.views.FloatSettingListener;
import com.evteria.NetworkAssistant.views.MonthTrafficView;

/**
 * The plan rows: 0 sets the monthly plan, 1 calibrates the traffic used this cycle (both in MB),
 * 2 the billing day. The traffic service is told each change ("mobile_tc", "mobile_hs",
 * "mobile_bday").
 */
final class MonthTrafficListener implements FloatSettingListener {
	private final SettingActivity activity;
	private final MonthTrafficView view;

	MonthTrafficListener(SettingActivity activity, MonthTrafficView view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * setClass makes the command explicit for NetWorkService, and startService delivers it whether
	 * or not the service is already running.
	 */
	private void tellService(Intent command) {
		activity.startService(command.setClass(activity, NetWorkService.class));
	}

	private void askMegabytes(int title, long bytes, final boolean plan) {
		final EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Prefilled in MB with two decimals: 31457280 bytes shows 30.00.
		input.setText(String.format("%.2f", bytes / 1048576.0));
		new AlertDialog.Builder(activity).setTitle(title).setView(input)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString();
						activity.validateNumber(text);
						long value;
						try {
							// Back to bytes, truncated: 1.5 MB gives 1572864. Text that cannot be
							// parsed returns with nothing changed.
							value = (long) (Double.parseDouble(text) * 1048576);
						} catch (NumberFormatException e) {
							return;
						}
						if (plan) {
							activity.prefs.edit().putLong("traffic_up_limit", value).commit();
							// The plan goes to the view's setUsedTraffic, the same value row 0
							// prefills from getUsedTraffic.
							view.setUsedTraffic(value);
							tellService(new Intent().putExtra("target", "mobile_tc"));
						} else {
							view.setTotalTraffic(value);
							// The calibration is not written to prefs here; its byte count reaches
							// the service in custom1.
							tellService(new Intent().putExtra("target", "mobile_hs").putExtra("custom1", value));
						}
						view.refresh();
					}
				}).show();
	}

	@Override
	public void onItemClick(View v, int id) {
		if (id == 0) {
			askMegabytes(R.string.settraffic, view.getUsedTraffic(), true);
		} else if (id == 1) {
			askMegabytes(R.string.adjustment, view.getTotalTraffic(), false);
		} else if (id == 2) {
			String[] days = new String[31];
			for (int i = 0; i < days.length; i++) {
				days[i] = String.valueOf(i + 1);
			}
			new AlertDialog.Builder(activity).setItems(days, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is 0-based, so the first item stores day 1 and the last day 31.
					activity.prefs.edit().putInt("traffic_balance_day", which + 1).commit();
					view.setCount(which + 1);
					view.refresh();
					tellService(new Intent().putExtra("target", "mobile_bday").putExtra("custom", which + 1));
				}
			}).show();
		}
	}
}
