package com.evteria.NetworkAssistant.ui.control.window;

import android.content.Context;

import com.evteria.NetworkAssistant.WaliApplication;

import unnamed.PreferenceStore;
import unnamed.WindowHandler;

/**
 * Process-wide singleton that holds at most one TrafficFloatWindow and a WindowHandler running on
 * the main looper. It turns calls from the rest of the app into view changes or handler messages.
 * Calls that touch the view have no effect until create has run. hideFloatWindow removes the view
 * and drops the window, and unless keepEnabled is true it also stores false under
 * mobile_traffic_float_window. Each send method removes any pending message with the same code
 * before posting, so at most one of each stays queued.
 */
public final class TrafficFloatWindowManager {
	private static TrafficFloatWindowManager instance;
	private Context context;
	private WindowHandler handler;
	private TrafficFloatWindow floatWindow;
	private boolean paused;

	private TrafficFloatWindowManager() {
		this.context = WaliApplication.getInstance().getBaseContext();
		this.handler = new WindowHandler(this.context, this.context.getMainLooper());
		this.handler.setWindow(this);
	}

	public static TrafficFloatWindowManager getInstance() {
		if (instance == null) {
			instance = new TrafficFloatWindowManager();
		}
		return instance;
	}

	public final void updateTraffic(float rate, String speed, boolean isTransparent) {
		// Updates are skipped when there is no window or its view is not shown, for example after
		// hideView.
		if (this.floatWindow != null && this.floatWindow.getFloatView().isShown()) {
			this.floatWindow.getFloatView().updateTraffic(rate, speed, isTransparent);
			this.floatWindow.getFloatView().invalidate();
		}
	}

	public final void sendUpdateMessage(int type) {
		// Replaces any queued 1002, so only the latest type is handled.
		this.handler.removeMessages(1002);
		this.handler.sendMessage(this.handler.obtainMessage(1002, type));
	}

	/**
	 * Hide float window
	 */
	public final void hideFloatWindow(boolean keepEnabled) {
		this.handler.cancelPending();
		if (this.floatWindow != null) {
			// After removal the window is dropped, and a later create builds a fresh one.
			this.floatWindow.getWindowManager().removeView(this.floatWindow.getFloatView());
			this.floatWindow = null;
		}
		if (!keepEnabled) {
			PreferenceStore prefs = PreferenceStore.getInstance();
			prefs.putString("mobile_traffic_float_window", String.valueOf(false));
			prefs.commit();
		}
	}

	public final void sendRefresh() {
		this.handler.removeMessages(1006);
		this.handler.sendEmptyMessage(1006);
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Update float window icon
	 */
	public final void updateIcon(int type) {
		this.handler.removeMessages(1001);
		if (this.floatWindow != null) {
			this.floatWindow.getFloatView().setIconType(type);
			// Posts 1001 three seconds later; because any pending 1001 is removed first, each call
			// restarts the delay.
			this.handler.sendEmptyMessageDelayed(1001, 3000L);
		}
	}

	public final void hideView() {
		if (this.floatWindow != null) {
			// 8 is View.GONE.
			this.floatWindow.getFloatView().setVisibility(8);
		}
	}

	/**
	 * create must have been called first, because floatWindow is used here without a null check.
	 */
	public final void setTransparent(boolean isTransparent) {
		if (isTransparent) {
			this.floatWindow.getFloatView().setTransparentBackground();
		} else {
			this.floatWindow.getFloatView().setNormalBackground();
		}
	}

	public final void sendSpeedRefresh() {
		this.handler.removeMessages(1005);
		this.handler.sendEmptyMessage(1005);
	}

	public final void showView() {
		if (this.floatWindow != null) {
			// 0 is View.VISIBLE.
			this.floatWindow.getFloatView().setVisibility(0);
		}
	}

	public final void requestSpeedUpdate() {
		this.handler.removeMessages(1004);
		this.handler.sendEmptyMessage(1004);
	}

	public final void create() {
		if (this.floatWindow == null) {
			// Only one window is built; repeated calls keep the existing one.
			this.floatWindow = new TrafficFloatWindow(this.context);
			// The handler is attached after construction, so messages can only be sent from the
			// window once this has run.
			this.floatWindow.setHandler(this.handler);
		}
	}

	/**
	 * Hide icons of float window
	 */
	public final void collapseView() {
		if (this.floatWindow != null) {
			this.floatWindow.getFloatView().hideIcons();
		}
	}
}
