package com.evteria.NetworkAssistant.ui.control.window;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the traffic float window with the finger and detects taps on it. On ACTION_DOWN (0) it
 * records where the finger sits inside the view and a box 80 by 28 px around the raw press point.
 * On ACTION_MOVE (2) it moves the window to the raw position minus that offset. On ACTION_UP (1)
 * it saves that position to preferences and, if the release lands inside the box, sends message
 * 1002 with object 0. While float_lock_switch is true, moving, saving and the tap message are all
 * skipped.
 */
final class FloatWindowTouchListener implements View.OnTouchListener {
	int[] downPosition;
	RectF touchArea;
	int[] upPosition;
	final TrafficFloatWindow owner;

	FloatWindowTouchListener(TrafficFloatWindow window) {
		this.owner = window;
		this.downPosition = new int[2];
		this.upPosition = new int[2];
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case 0:
			this.downPosition[0] = (int) event.getX();
			this.downPosition[1] = (int) event.getY();
			// A press at raw (500, 300) gives a tap box from (460, 286) to (540, 314), so small
			// finger drift still counts as a tap.
			this.touchArea = new RectF(event.getRawX() - 40.0f, event.getRawY() - 14.0f, event.getRawX() + 40.0f, event.getRawY() + 14.0f);
			break;
		case 1:
			this.upPosition[0] = (int) event.getRawX();
			this.upPosition[1] = (int) event.getRawY();
			if (!this.owner.prefs.getBoolean("float_lock_switch", false)) {
				// The saved values use the same view-origin position that the MOVE case passes to
				// updatePosition.
				this.owner.prefs.putString("floatwindow_x", String.valueOf(x - this.downPosition[0]));
				this.owner.prefs.putString("floatwindow_y", String.valueOf(y - this.downPosition[1]));
				this.owner.prefs.commit();
			}
			// a release close to the press point counts as a tap
			if (this.upPosition[0] < this.touchArea.right && this.upPosition[0] > this.touchArea.left && this.upPosition[1] > this.touchArea.top && this.upPosition[1] < this.touchArea.bottom && this.owner.handler != null && !this.owner.prefs.getBoolean("float_lock_switch", false)) {
				this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1002, 0));
			}
			break;
		case 2:
			if (!this.owner.prefs.getBoolean("float_lock_switch", false)) {
				// updatePosition also subtracts the owner's offsetY from y.
				this.owner.updatePosition(x - this.downPosition[0], y - this.downPosition[1]);
				break;
			}
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the later MOVE and UP events keep arriving here.
		return true;
	}
}
