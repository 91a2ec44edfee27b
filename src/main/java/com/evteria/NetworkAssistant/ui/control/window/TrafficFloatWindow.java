package com.evteria.NetworkAssistant.ui.control.window;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import unnamed.PreferenceStore;
import unnamed.WindowHandler;

public final class TrafficFloatWindow {
	WindowHandler handler;
	int width;
	int height;
	int offsetY;
	boolean compact;
	int fullWidth;
	float density;
	PreferenceStore prefs;
	private WindowManager windowManager;
	private Context context;
	private TrafficFloatWindow$TWindow floatView;
	private WindowManager.LayoutParams layoutParams;
	private View.OnTouchListener touchListener;

	/**
	 * Adds a system overlay window showing traffic speed. The view is attached in the constructor,
	 * so building this object makes it appear.
	 */
	public TrafficFloatWindow(Context context) {
		this.touchListener = new FloatWindowTouchListener(this);
		this.context = context;
		this.windowManager = (WindowManager) this.context.getSystemService("window");
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		this.density = dm.density;
		// Width is 85dp minus half of 24dp; at density 2.0 that is 170 - 24 = 146 px.
		this.fullWidth = ((int) (85.0f * this.density)) - (((int) (24.0f * this.density)) / 2);
		// Stored y values include this offset and updatePosition subtracts it; at density 2.0 it
		// is 50 px.
		this.offsetY = (int) Math.ceil((double) (25.0f * this.density));
		this.width = this.fullWidth;
		this.height = 24;
		// Type 2010 with flag 8 (not focusable) and translucent format, so the overlay never takes
		// key focus.
		this.layoutParams = new WindowManager.LayoutParams(this.width, this.height, 2010, 8, -2);
		// 51 is TOP|LEFT, so layoutParams.x/y are measured from the screen's top-left corner.
		this.layoutParams.gravity = 51;
		this.prefs = PreferenceStore.getInstance();
		this.floatView = new TrafficFloatWindow$TWindow(this, this.context);
		this.windowManager.addView(this.floatView, this.layoutParams);
		int x = dm.widthPixels - this.width;
		int y = ((int) (this.density * 40.0f)) + this.offsetY;
		int savedX = this.prefs.getInt("floatwindow_x", x);
		int savedY = this.prefs.getInt("floatwindow_y", y);
		// A saved 0,0 skips updatePosition and only collapses the window to compact size.
		if (savedX == 0 && savedY == 0) {
			setCompact(true);
		} else {
			updatePosition(savedX, savedY);
		}
		this.floatView.setOnTouchListener(this.touchListener);
	}

	/**
	 * y is the stored value, which includes offsetY; no-op when there is no view.
	 */
	final void updatePosition(int x, int y) {
		if (this.floatView != null) {
			this.layoutParams.x = x;
			this.layoutParams.y = y - this.offsetY;
			this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
		}
	}

	public final WindowManager getWindowManager() {
		return this.windowManager;
	}

	public final void setHandler(WindowHandler aHandler) {
		this.handler = aHandler;
	}

	/**
	 * Compact uses the narrow width and a fixed 24 px height; expanded uses the full 85dp width.
	 * Callers pass the current flag just to push a layout refresh.
	 */
	public final void setCompact(boolean aCompact) {
		this.compact = aCompact;
		if (this.compact) {
			this.width = this.fullWidth;
			this.height = 24;
		} else {
			this.width = (int) (85.0f * this.density);
			this.height = (int) (24.0f * this.density);
		}
		this.layoutParams.width = this.width;
		this.layoutParams.height = this.height;
		this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
	}

	public final TrafficFloatWindow$TWindow getFloatView() {
		return this.floatView;
	}
}
