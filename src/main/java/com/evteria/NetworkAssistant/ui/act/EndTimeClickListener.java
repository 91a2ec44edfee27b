/*
 * Opens a 24-hour time picker for the end of the discount period. The picker is preset from the
 * activity's discountEndHour, split at ":", or to 9:00 when that field is null. The chosen time
 * goes to EndTimeSetListener, which writes it back to the field and to timeView.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

final class EndTimeClickListener implements View.OnClickListener {
	final ActGPRSAdvancedSetting activity;
	private final TextView timeView;

	EndTimeClickListener(ActGPRSAdvancedSetting activity, TextView timeView) {
		this.activity = activity;
		this.timeView = timeView;
	}

	@Override
	public final void onClick(View v) {
		int hour = 9;
		int min = 0;
		if (activity.discountEndHour != null) {
			hour = Integer.valueOf(activity.discountEndHour.split(":")[0])
					.intValue();
			min = Integer.valueOf(activity.discountEndHour.split(":")[1])
					.intValue();
		}
		TimePickerDialog dialog = new TimePickerDialog(activity,
				new EndTimeSetListener(this, timeView), hour, min, true);
		dialog.show();
	}
}
