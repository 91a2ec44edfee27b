package com.evteria.NetworkAssistant.views;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row 0 is the notification switch, row 1 the text field, which shows pressed while touched. A
 * release on a row is reported to the status listener.
 */
final class NotifiTouchListener implements View.OnTouchListener {
	private final NotifiSettingView owner;

	NotifiTouchListener(NotifiSettingView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Rect[] rects = owner.scaledRects;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.inputPressedState = rects[1].contains(x, y);
			owner.invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.inputPressedState = false;
			owner.invalidate();
			for (int i = 0; i < rects.length; i++) {
				if (rects[i].contains(x, y) && owner.statusListener != null) {
					owner.statusListener.onAction(v, i);
					break;
				}
			}
		}
		return true;
	}
}
