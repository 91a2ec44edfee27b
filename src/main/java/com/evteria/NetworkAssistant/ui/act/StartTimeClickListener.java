/*
 * Opens a 24-hour time picker for the start of the discount period. The picker is preset from the
 * activity's discountBeginHour, split at ":", or to 21:00 when that field is null. The chosen time
 * goes to StartTimeSetListener, which writes it back to the field and to timeView.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

final class StartTimeClickListener implements View.OnClickListener {
	final ActGPRSAdvancedSetting activity;
	private final TextView timeView;

	StartTimeClickListener(ActGPRSAdvancedSetting activity, TextView timeView) {
		this.activity = activity;
		this.timeView = timeView;
	}

	@Override
	public final void onClick(View v) {
		int hour = 21;
		int min = 0;
		if (activity.discountBeginHour != null) {
			hour = Integer.valueOf(activity.discountBeginHour.split(":")[0])
					.intValue();
			min = Integer.valueOf(activity.discountBeginHour.split(":")[1])
					.intValue();
		}
		TimePickerDialog dialog = new TimePickerDialog(activity,
				new StartTimeSetListener(this, timeView), hour, min, true);
		dialog.show();
	}
}
