/*
 * Stores the time picked for the start of the discount period as text. The same string goes to the
 * activity's discountBeginHour field and to timeView.
 */
package com.evteria.NetworkAssistant.ui.act;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final StartTimeClickListener startTimeClick;
	private final TextView timeView;

	StartTimeSetListener(StartTimeClickListener startTimeClick,
			TextView timeView) {
		this.startTimeClick = startTimeClick;
		this.timeView = timeView;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hour, int minute) {
		// Only minutes below 10 get a leading zero, so 21:05 gives "21:05" and 8:30 gives "8:30".
		// The hour stays unpadded, which DiscountEnableClickListener still turns into 830.
		if (minute < 10) {
			startTimeClick.activity.discountBeginHour = new StringBuilder(String
					.valueOf(hour)).append(":0").append(minute).toString();
			timeView.setText(new StringBuilder(String.valueOf(hour)).append(
					":0").append(minute).toString());
		} else {
			startTimeClick.activity.discountBeginHour = new StringBuilder(String
					.valueOf(hour)).append(":").append(minute).toString();
			timeView.setText(new StringBuilder(String.valueOf(hour)).append(":")
					.append(minute).toString());
		}
	}
}
