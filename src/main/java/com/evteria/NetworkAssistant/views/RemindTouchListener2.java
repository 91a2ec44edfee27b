package com.evteria.NetworkAssistant.views;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row 4 is the remind value's input field, which shows pressed while touched. A release on any
 * row is reported to the status listener.
 */
final class RemindTouchListener2 implements View.OnTouchListener {
	private final NetRemindView owner;

	RemindTouchListener2(NetRemindView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Rect[] rects = owner.scaledRects;
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.inputPressedState = rects[4].contains(x, y);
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
