package com.evteria.NetworkAssistant.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Row 0 is the auto-disconnect switch; rows 1 to 4 are input fields drawn pressed while touched.
 * A release on a row is reported to the view's listener.
 */
final class RemindTouchListener implements View.OnTouchListener {
	private final DayRemindView owner;

	RemindTouchListener(DayRemindView owner) {
		this.owner = owner;
	}

	private void setPressed(int row, boolean pressed) {
		if (row == 1) {
			owner.firstToggled = pressed;
		} else if (row == 2) {
			owner.thirdToggled = pressed;
		} else if (row == 3) {
			owner.fifthToggled = pressed;
		} else if (row == 4) {
			owner.fourthToggled = pressed;
		}
		owner.invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int row = -1;
		for (int i = 0; i < owner.scaledAreas.length; i++) {
			if (owner.scaledAreas[i].contains(x, y)) {
				row = i;
				break;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setPressed(row, true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 1; i < 5; i++) {
				setPressed(i, false);
			}
			if (row >= 0 && owner.listener != null) {
				owner.listener.onItemClick(v, row);
			}
		}
		return true;
	}
}
