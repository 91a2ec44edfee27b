package com.evteria.NetworkAssistant.ui.control.window;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import unnamed.PreferenceStore;
import unnamed.WindowHandler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

/**
 * Owns a system overlay that shows traffic speed. On construction it adds its TWindow view to the
 * WindowManager and places it at a saved or default position. Its package fields are shared:
 * FloatWindowTouchListener reads prefs and handler and calls updatePosition while dragging, and
 * TWindow reads fullWidth, density and compact. TWindow calls setCompact after each visual change
 * so the layout params are re-applied. setCompact switches between a narrow size, fullWidth by 24
 * px, and an expanded size of 85 by 24 dp that leaves room for an icon. The handler is assigned
 * only through setHandler, so it stays null until that is called.
 */
public final class TrafficFloatWindow {
	/**
	 * Target for messages 1002 and 1003 from the touch and close listeners.
	 */
	WindowHandler handler;
	int width;
	int height;
	/**
	 * Subtracted from y in updatePosition; it is 25 dp rounded up to whole pixels.
	 */
	int offsetY;
	boolean compact;
	/**
	 * 85 dp minus half of 24 dp, each truncated, so a density of 2.0 gives 170 - 24 = 146 px.
	 */
	int fullWidth;
	float density;
	PreferenceStore prefs;
	private WindowManager windowManager;
	private Context context;
	private TWindow floatView;
	private WindowManager.LayoutParams layoutParams;
	private View.OnTouchListener touchListener;

	public TrafficFloatWindow(Context context) {
		this.touchListener = new FloatWindowTouchListener(this);
		this.context = context;
		this.windowManager = (WindowManager) this.context.getSystemService("window");
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		this.density = dm.density;
		this.fullWidth = ((int) (85.0f * this.density)) - (((int) (24.0f * this.density)) / 2);
		this.offsetY = (int) Math.ceil((double) (25.0f * this.density));
		this.width = this.fullWidth;
		// 24 here is raw pixels, not dp, as in setCompact's compact branch.
		this.height = 24;
		// Type 2010 is TYPE_SYSTEM_ERROR, flag 8 is FLAG_NOT_FOCUSABLE and format -2 is
		// PixelFormat.TRANSPARENT.
		this.layoutParams = new WindowManager.LayoutParams(this.width, this.height, 2010, 8, -2);
		// 51 is TOP|LEFT, so x and y count from the top-left corner of the screen.
		this.layoutParams.gravity = 51;
		this.prefs = PreferenceStore.getInstance();
		this.floatView = new TWindow(this, this.context);
		this.windowManager.addView(this.floatView, this.layoutParams);
		// By default the window sits against the right edge of the screen, 40 dp plus offsetY
		// down.
		int x = dm.widthPixels - this.width;
		int y = ((int) (this.density * 40.0f)) + this.offsetY;
		int savedX = this.prefs.getInt("floatwindow_x", x);
		int savedY = this.prefs.getInt("floatwindow_y", y);
		// A saved position of (0, 0) is not applied; the window stays at the params' initial
		// origin and is switched to the compact size instead.
		if (savedX == 0 && savedY == 0) {
			setCompact(true);
		} else {
			updatePosition(savedX, savedY);
		}
		// The touch listener is attached only after the window has been placed.
		this.floatView.setOnTouchListener(this.touchListener);
	}

	final void updatePosition(int x, int y) {
		if (this.floatView != null) {
			this.layoutParams.x = x;
			// offsetY is removed from y, so the default y of 40 dp + offsetY ends at 40 dp.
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
	 * The new size is always pushed to the WindowManager, which is why TWindow calls this with the
	 * current compact value just to re-apply the layout.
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

	public final TWindow getFloatView() {
		return this.floatView;
	}

	/**
	 * Root view of the overlay. It holds a close icon, 24 dp and right-aligned, and a vertically
	 * centered status icon, both hidden at first. Behind them is a background of fullWidth whose
	 * inner bar grows with the usage rate and whose center shows the speed text.
	 */
	public static class TWindow extends RelativeLayout {
		/**
		 * Last type passed to setIconType, 0 before any call; the close listener acts only when it
		 * is 0.
		 */
		int iconType;
		final TrafficFloatWindow owner;
		private LinearLayout bar;
		private RelativeLayout background;
		private RelativeLayout.LayoutParams backgroundParams;
		private Context context;
		private ImageView closeIcon;
		private RelativeLayout container;
		private ImageView gprsIcon;
		private RelativeLayout.LayoutParams iconParams;
		private RelativeLayout.LayoutParams barParams;
		private TextView speedText;

		public TWindow(TrafficFloatWindow window, Context c) {
			super(c);
			this.owner = window;
			this.context = c;
			this.container = new RelativeLayout(this.context);
			this.container.setPadding(1, 1, 1, 1);
			// barParams is reused as scratch for several children, with a new instance assigned
			// before each use; after updateTraffic it holds the bar's params.
			this.barParams = new RelativeLayout.LayoutParams(window.fullWidth, -2);
			this.barParams.addRule(15);
			addView(this.container, this.barParams);
			// init background
			this.background = new RelativeLayout(this.context);
			this.background.setBackgroundResource(R.drawable.bg_floatwindow_normal);
			// 26 is raw pixels.
			this.backgroundParams = new RelativeLayout.LayoutParams(this.owner.fullWidth, 26);
			this.backgroundParams.addRule(15);
			this.container.addView(this.background, this.backgroundParams);
			// init bar
			this.bar = new LinearLayout(this.context);
			this.bar.setPadding(1, 1, 1, 1);
			this.barParams = new RelativeLayout.LayoutParams(window.fullWidth, -1);
			this.barParams.addRule(15);
			this.background.addView(this.bar, this.barParams);
			// init speed text
			this.speedText = new TextViewTTF(this.context);
			this.speedText.setTextSize(10.0f);
			// -1 is opaque white.
			this.speedText.setTextColor(-1);
			this.speedText.setText("0KB/s");
			this.barParams = new RelativeLayout.LayoutParams(-2, -2);
			this.barParams.addRule(13);
			this.background.addView(this.speedText, this.barParams);
			// init icon
			this.gprsIcon = new ImageView(this.context);
			this.gprsIcon.setBackgroundResource(R.drawable.ic_floatwindow_gprs);
			this.iconParams = new RelativeLayout.LayoutParams(-2, -2);
			this.iconParams.addRule(15);
			addView(this.gprsIcon, this.iconParams);
			this.gprsIcon.setVisibility(View.GONE);
			// init close icon
			this.closeIcon = new ImageView(this.context);
			this.closeIcon.setBackgroundResource(R.drawable.ic_floatwindow_close);
			// 24 dp square, and rule 11 aligns the close icon to the parent's right edge.
			this.iconParams = new RelativeLayout.LayoutParams((int) (24.0f * window.density), (int) (24.0f * window.density));
			this.iconParams.addRule(11);
			addView(this.closeIcon, this.iconParams);
			this.closeIcon.setOnClickListener(new CloseClickListener(this));
			this.closeIcon.setVisibility(View.GONE);
		}

		public final void hideIcons() {
			this.closeIcon.setVisibility(View.GONE);
			this.gprsIcon.setVisibility(View.GONE);
			// The window shrinks back once no icon is shown.
			this.owner.setCompact(true);
		}

		public final void updateTraffic(float rate, String speed, boolean isTransparent) {
			// The rate is capped at 1.0 so the bar never exceeds fullWidth; the color steps are a
			// full rate, 0.85 and above, and below 0.85.
			if (rate > 1.0f) {
				rate = 1.0f;
			}
			if (!isTransparent) {
				if (rate >= 1.0f) {
					this.bar.setBackgroundColor(-1711334372);
				} else if (rate >= 0.85f) {
					this.bar.setBackgroundColor(-1714506149);
				} else {
					this.bar.setBackgroundColor(-1717710323);
				}
			} else {
				this.bar.setBackgroundColor(0);
			}
			// The bar width scales fullWidth by rate, so fullWidth 146 with rate 0.5 gives 73 px.
			this.barParams = new RelativeLayout.LayoutParams((int) (((float) this.owner.fullWidth) * rate), -1);
			this.barParams.addRule(15);
			this.bar.setLayoutParams(this.barParams);
			this.speedText.setText(speed);
			// Re-applies the current size without changing it.
			this.owner.setCompact(this.owner.compact);
		}

		public final void setIconType(int type) {
			this.iconType = type;
			if (type == 0) {
				this.closeIcon.setBackgroundResource(R.drawable.ic_floatwindow_close);
				this.closeIcon.setVisibility(View.VISIBLE);
			} else if (type == 1) {
				this.gprsIcon.setBackgroundResource(R.drawable.ic_floatwindow_gprs);
				this.gprsIcon.setVisibility(View.VISIBLE);
			} else if (type == 2) {
				this.gprsIcon.setBackgroundResource(R.drawable.ic_floatwindow_wifi);
				this.gprsIcon.setVisibility(View.VISIBLE);
			} else if (type == 3) {
				this.gprsIcon.setBackgroundResource(R.drawable.ic_floatwindow_speedup);
				this.gprsIcon.setVisibility(View.VISIBLE);
			}
			// Any type, including values outside 0 to 3 that change no icon, expands the window.
			this.owner.setCompact(false);
		}

		public final void setTransparentBackground() {
			// Swaps the drawable and then re-applies the current size.
			this.background.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(this.context, R.drawable.bg_floatwindow_transparent));
			this.owner.setCompact(this.owner.compact);
		}

		public final void setNormalBackground() {
			this.background.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(this.context, R.drawable.bg_floatwindow_normal));
			this.owner.setCompact(this.owner.compact);
		}
	}
}
