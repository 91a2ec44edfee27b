/*
 * Draws a title bar 54 dp tall across the full screen width, in a layout chosen by viewType. Type
 * 2 shows a background, GPRS and Wi-Fi icons, a bottom line and a caption. Type 3 shows a
 * background, an on or off switch image and a caption; other types draw nothing. The constructor
 * loads drawables from the shared DrawableCache, places icons from the screen width and builds hit
 * rectangles. onMeasure shrinks the rectangles and size by one factor when given a narrower width,
 * onDraw scales the canvas by the same ratio, and WallTitleTouchListener hit-tests the scaled
 * rectangles.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

public class WallTitleView extends View {

	private int viewWidth;
	private int viewHeight;
	private float density;

	private Drawable background;
	private Drawable gprsIcon;
	private Drawable wifiIcon;
	private Drawable lineIcon;
	private Paint paint;
	int viewType; // view的作用区分
	private Drawable switchOffIcon;
	private Drawable switchOnIcon;
	private boolean switchOn;
	/**
	 * Hit rectangles at design size: index 0 is the switch, 1 GPRS, 2 Wi-Fi. They are the
	 * unchanging source that onMeasure scales into scaledBounds.
	 */
	private Rect[] baseBounds; // 可能的点击区域
	/**
	 * Rectangles tested by WallTitleTouchListener; onMeasure overwrites them in place.
	 */
	Rect[] scaledBounds;

	/**
	 * These positions are static, so every constructor call overwrites them for all instances, and
	 * the last view of a type built decides where all views of that type draw and are hit.
	 */
	private static int switchLeft = 234;
	private static int gprsTop = 0;
	private static int gprsLeft = 226;
	private static int wifiTop = 0;
	private static int wifiLeft = 270;

	/**
	 * The ratio of the measured width to the design width, never above 1.
	 */
	float scale = 1.0f;
	
	WelcomeSelectListener selectListener;

	public final void setSelectListener(WelcomeSelectListener selectl) {
		selectListener = selectl;
	}

	public WallTitleView(Context context, int viewType_) {
		super(context);

		viewType = viewType_;

		DisplayMetrics metrics_ = context.getApplicationContext()
				.getResources().getDisplayMetrics();

		density = metrics_.density;

		// Each getDrawable call adds a reference in the shared cache. Views asking for the same id
		// share one Drawable object, which is why onDraw resets bounds before every draw.
		DrawableCache cache = DrawableCache.getInstance();
		if (viewType_ == 2) {
			background = cache.getDrawable(getContext(), R.drawable.whitecolor);
			gprsIcon = cache.getDrawable(getContext(), R.drawable.ic_gprs);
			wifiIcon = cache.getDrawable(getContext(), R.drawable.ic_wifi);
			lineIcon = cache.getDrawable(getContext(), R.drawable.img_line);
		} else if (viewType_ == 3) {
			background = cache.getDrawable(getContext(), R.drawable.bg_tabbar);
			switchOnIcon = cache.getDrawable(getContext(),
					R.drawable.img_switch_on);
			switchOffIcon = cache.getDrawable(getContext(),
					R.drawable.img_switch_off);
		}

		// Design size: full screen width by 54 dp, for example 720 by 108 px at density 2.
		viewWidth = metrics_.widthPixels;
		viewHeight = (int) (54.0f * density);
		final int spaceOffset = (int) (5.0f * density);

		if (viewType_ == 2) {
			// At density 2, width 720 and 48 px icons: gprsLeft = 720 - 64 - 96 = 560, wifiLeft =
			// 720 - 36 - 48 = 636, and gprsTop = (108 - 48 - 10) / 2 = 25.
			gprsLeft = viewWidth - (int) (32.0f * density)
					- (2 * gprsIcon.getIntrinsicWidth());
			wifiLeft = viewWidth - (int) (18.0f * density)
					- wifiIcon.getIntrinsicWidth();
			gprsTop = (viewHeight - gprsIcon.getIntrinsicHeight() - spaceOffset) / 2;
			wifiTop = (viewHeight - wifiIcon.getIntrinsicHeight() - spaceOffset) / 2;
		} else if (viewType_ == 3) {
			// The 30 margin is in raw pixels, not scaled by density.
			switchLeft = viewWidth - 30 - switchOnIcon.getIntrinsicWidth();
		}

		// Tops and bottoms multiply the offsets by density. For example, GPRS with gprsTop 25 at
		// density 2 spans 50 to (25 + 48) * 2 = 146. The switch width comes from switchOffIcon.
		baseBounds = new Rect[3];
		scaledBounds = new Rect[3];
		if (switchOffIcon != null) {
			baseBounds[0] = new Rect(switchLeft, (int) (16.0f * density),
					switchLeft + switchOffIcon.getIntrinsicWidth(),
					(int) ((16.0f + switchOffIcon.getIntrinsicHeight())
							* density));
		} else {
			baseBounds[0] = new Rect(0, 0, 0, 0);
		}

		if (gprsIcon != null) {
			baseBounds[1] = new Rect(gprsLeft, (int) (gprsTop * density),
					gprsLeft + gprsIcon.getIntrinsicWidth(),
					(int) ((gprsTop + gprsIcon.getIntrinsicHeight()) * density));
		} else {
			baseBounds[1] = new Rect(0, 0, 0, 0);
		}

		if (wifiIcon != null) {
			baseBounds[2] = new Rect(wifiLeft, (int) (wifiTop * density),
					wifiLeft + wifiIcon.getIntrinsicWidth(),
					(int) ((wifiTop + wifiIcon.getIntrinsicHeight()) * density));
		} else {
			baseBounds[2] = new Rect(0, 0, 0, 0);
		}

		// These hold the same values as baseBounds but are separate objects, because onMeasure
		// scales them in place and needs the originals to scale from.
		if (switchOffIcon != null) {
			scaledBounds[0] = new Rect(switchLeft, (int) (16.0f * density),
					switchLeft + switchOffIcon.getIntrinsicWidth(),
					(int) ((16.0f + switchOffIcon.getIntrinsicHeight())
							* density));
		} else {
			scaledBounds[0] = new Rect(0, 0, 0, 0);
		}

		if (gprsIcon != null) {
			scaledBounds[1] = new Rect(gprsLeft, (int) (gprsTop * density),
					gprsLeft + gprsIcon.getIntrinsicWidth(),
					(int) ((gprsTop + gprsIcon.getIntrinsicHeight()) * density));
		} else {
			scaledBounds[1] = new Rect(0, 0, 0, 0);
		}

		if (wifiIcon != null) {
			scaledBounds[2] = new Rect(wifiLeft, (int) (wifiTop * density),
					wifiLeft + wifiIcon.getIntrinsicWidth(),
					(int) ((wifiTop + wifiIcon.getIntrinsicHeight()) * density));
		} else {
			scaledBounds[2] = new Rect(0, 0, 0, 0);
		}

		// touchListener is already set here: field initializers run before the constructor body,
		// even though the field is declared further down.
		setOnTouchListener(touchListener);

		paint = new Paint();
	}

	/**
	 * Only type 3 views draw the switch; the flag picks which image onDraw uses.
	 */
	public final void setSwitchOn(boolean on) {
		switchOn = on;
		invalidate();
	}

	/**
	 * Hit rectangles keep the size of the icon loaded in the constructor; only drawing uses the
	 * new icon's size.
	 */
	public final void setGprsIcon(Drawable gprsIcon) {
		this.gprsIcon = gprsIcon;
		invalidate();
	}

	public final void setWifiIcon(Drawable wifiIcon) {
		this.wifiIcon = wifiIcon;
		invalidate();
	}

	/**
	 * Only nulls the fields; it neither redraws nor calls DrawableCache.release.
	 */
	public final void clearSignalDrawables() {
		background = null;
		gprsIcon = null;
		wifiIcon = null;
		lineIcon = null;
	}

	public final void clearSwitchDrawables() {
		background = null;
		switchOnIcon = null;
		switchOffIcon = null;
	}
	private OnTouchListener touchListener = new WallTitleTouchListener(this);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// d is the width ratio when the view is narrower than the design width, for example 540 /
		// 720 = 0.75, and otherwise 1. Scaling about the origin lets all later coordinates stay in
		// design pixels.
		float d = 1.0f;
		int width_ = getWidth();
		if (width_ < viewWidth) {
			d = (float) width_ / (float) viewWidth;
		}
		canvas.save();
		float s = Math.min(d, d);

		canvas.scale(s, s, 0, 0);
		if (background != null) {
			// The background is stretched over the whole design area.
			background.setBounds(0, 0, viewWidth, viewHeight);
			background.draw(canvas);
		}

		if (viewType == 2) {
			canvas.save();

			gprsIcon.setBounds((int) (gprsLeft), (int) (gprsTop * density),
					(int) (gprsLeft + gprsIcon.getIntrinsicWidth()),
					(int) (gprsTop * density + gprsIcon.getIntrinsicHeight()));
			gprsIcon.draw(canvas);
			canvas.restore();

			canvas.save();
			wifiIcon.setBounds((int) (wifiLeft), (int) (wifiTop * density),
					(int) (wifiLeft + wifiIcon.getIntrinsicWidth()),
					(int) (wifiTop * density + wifiIcon.getIntrinsicHeight()));
			wifiIcon.draw(canvas);
			canvas.restore();

			canvas.save();
			// A 2 px strip along the bottom edge of the design area.
			lineIcon.setBounds(0, viewHeight - 2, viewWidth, viewHeight);
			lineIcon.draw(canvas);
			canvas.restore();
		} else if (viewType == 3) {
			canvas.save();
			if (!switchOn) {
				switchOffIcon.setBounds((int) (switchLeft),
						(int) (16.0f * density),
						(int) (switchLeft + switchOffIcon.getIntrinsicWidth()),
						(int) (16.0f * density + switchOffIcon
								.getIntrinsicHeight()));
				switchOffIcon.draw(canvas);
			} else {
				switchOnIcon.setBounds((int) (switchLeft),
						(int) (16.0f * density),
						(int) (switchLeft + switchOnIcon.getIntrinsicWidth()),
						(int) (16.0f * density + switchOnIcon
								.getIntrinsicHeight()));
				switchOnIcon.draw(canvas);
			}
			canvas.restore();
		}

		// The caption is 16 dp text with its baseline 34 dp down and 20 dp in, all inside the
		// scaled canvas.
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);

		if (viewType == 2) {
			paint.setColor(getResources().getColor(R.color.wall_title_gray));
			paint.setTextSize(16.0f * density);
			canvas.drawText(getResources().getString(R.string.firewall_top_text),
					(int) (20.0f * density), (int) (34.0f * density), paint);
		} else if (viewType == 3) {
			paint.setColor(getResources().getColor(R.color.color_text_gray_dark));
			paint.setTextSize(16.0f * density);
			canvas.drawText(
					getResources().getString(R.string.firewall_switch_title),
					(int) (20.0f * density), (int) (34.0f * density), paint);
		}
		// This pairs with the save before scaling, so the canvas leaves onDraw unscaled.
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);

		// A constrained width narrower than the design width shrinks scale; a wider one resets it.
		// An unspecified width keeps the earlier value.
		if (mode != MeasureSpec.UNSPECIFIED) {
			scale = size < viewWidth ? (float) size / (float) viewWidth : 1.0f;
		}

		// For example, scale 0.75 turns left 560 into 420. The base values never change, so
		// repeated measure passes do not compound.
		for (int i = 0; i < scaledBounds.length; i++) {
			scaledBounds[i].left = (int) (baseBounds[i].left * scale);
			scaledBounds[i].right = (int) (baseBounds[i].right * scale);
			scaledBounds[i].top = (int) (baseBounds[i].top * scale);
			scaledBounds[i].bottom = (int) (baseBounds[i].bottom * scale);
		}
		// resolveSize returns the spec size for EXACTLY, the smaller of desired and spec for
		// AT_MOST, and the desired size when UNSPECIFIED. At scale 0.75 the desired height of 108
		// becomes 81.
		int width_ = resolveSize((int) (viewWidth * scale), widthMeasureSpec);
		int height_ = resolveSize((int) (viewHeight * scale),
				heightMeasureSpec);
		setMeasuredDimension(width_, height_);
	}
}
