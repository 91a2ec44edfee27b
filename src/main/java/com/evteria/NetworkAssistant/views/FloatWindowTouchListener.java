package com.evteria.NetworkAssistant.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the float window, unless float_lock_switch is on; a tap (a release near the press) shows
 * the used percent that the window was loaded with.
 */
final class FloatWindowTouchListener implements View.OnTouchListener {
	private final FloatWindow window;
	private final int percent;
	private int downX;
	private int downY;
	private float pressX;
	private float pressY;

	FloatWindowTouchListener(FloatWindow window, int percent) {
		this.window = window;
		this.percent = percent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean locked = window.prefs != null && window.prefs.getBoolean("float_lock_switch", false);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			pressX = event.getRawX();
			pressY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!locked) {
				window.refreshView((int) event.getRawX() - downX, (int) event.getRawY() - downY, window.prefs);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getRawX() - pressX) < 10 && Math.abs(event.getRawY() - pressY) < 10) {
				window.handler.sendMessage(window.handler.obtainMessage(1, percent, 0));
			}
			break;
		}
		return true;
	}
}
