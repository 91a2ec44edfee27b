/*
 * Stores the time picked for the end of the discount period as text. The same string goes to the
 * activity's discountEndHour field and to timeView.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final EndTimeClickListener endTimeClick;
	private final TextView timeView;

	EndTimeSetListener(EndTimeClickListener timeClick, TextView timeView) {
		this.endTimeClick = timeClick;
		this.timeView = timeView;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hour, int minute) {
		// Only minutes below 10 get a leading zero, so 9:05 gives "9:05" and 23:45 gives "23:45".
		// The hour is never padded, so DiscountEnableClickListener turns "9:05" into 905.
		if (minute < 10) {
			endTimeClick.activity.discountEndHour = new StringBuilder(String
					.valueOf(hour)).append(":0").append(minute).toString();
			timeView.setText(new StringBuilder(String.valueOf(hour)).append(
					":0").append(minute).toString());
		} else {
			endTimeClick.activity.discountEndHour = new StringBuilder(String
					.valueOf(hour)).append(":").append(minute).toString();
			timeView.setText(new StringBuilder(String.valueOf(hour)).append(":")
					.append(minute).toString());
		}
	}
}
