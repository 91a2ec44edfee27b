/*
 * LinearLayout that hands input to an attached DragController: while a drag runs it swallows key
 * events, and it lets the controller decide both touch interception and touch handling. With no
 * controller attached, each override falls back to LinearLayout's own behaviour.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DragLayer extends LinearLayout {

	private DragController dragController;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return dragController != null && dragController.isDragging() ? true : super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragController != null ? dragController.interceptTouch(ev) : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return dragController != null ? dragController.handleTouch(ev) : super.onTouchEvent(ev);
	}
}
