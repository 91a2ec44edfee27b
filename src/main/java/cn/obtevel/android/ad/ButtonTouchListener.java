/*
 * Swaps a button's background and text color on touch. ACTION_DOWN (0) applies the first
 * constructor drawable with black text, and ACTION_UP (1) applies the second with white text.
 * Returning false leaves the event unconsumed, and the view must be a Button or the cast throws.
 */
package cn.obtevel.android.ad;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Touch监听器
 */
final class ButtonTouchListener implements View.OnTouchListener {
	private final GradientDrawable pressedDrawable;
	private final GradientDrawable normalDrawable;

	ButtonTouchListener(GradientDrawable drawable, GradientDrawable drawable1) {
		normalDrawable = drawable;
		pressedDrawable = drawable1;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			view.setBackgroundDrawable(normalDrawable);
			((Button) view).setTextColor(Color.BLACK);
		} else if (event.getAction() == 1) {
			view.setBackgroundDrawable(pressedDrawable);
			((Button) view).setTextColor(Color.WHITE);
		}
		return false;
	}
}
