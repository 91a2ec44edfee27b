/*
 * Draws a fixed-layout reminder settings panel: a background image, shrunk to fit the available
 * width, with a link on/off icon, four two-state icons, text labels and value strings. The setters
 * store values, and some also save them to the default SharedPreferences, before calling
 * invalidate so that onDraw repaints with the new state. onMeasure works out the shrink factor and
 * applies it to the five touch rectangles, copying the results into scaledAreas so hit areas
 * follow the drawn size. The link flag is restored from preferences at construction, while
 * reportHour starts at 0 until setReportHour is called.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class DayRemindView extends View {
	FloatSettingListener listener;
	/**
	 * Field initializers run after super(context), so getContext() already returns the
	 * constructor's context here.
	 */
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	private Drawable settingIcon, linkOnIcon, linkOffIcon, firstNormalIcon,
			firstPressedIcon, fourthNormalIcon, fourthPressedIcon,
			thirdNormalIcon, thirdPressedIcon, fifthNormalIcon,
			fifthPressedIcon;
	private boolean linkOn;
	/**
	 * The background's intrinsic size is the view's natural size and the unscaled coordinate space
	 * that every dp offset below is placed in.
	 */
	private int intrinsicWidth, intrinsicHeight;
	/**
	 * Written by onMeasure; onDraw computes its own local factor from getWidth instead of reading
	 * this field.
	 */
	private float scale;
	private int reportHour;
	private float density;
	private String text1Value, text2Value, text3Value;
	/**
	 * Unscaled hit rectangles in pixels (dp times density); scaledAreas holds the same rectangles
	 * multiplied by the current scale.
	 */
	private Rect[] touchAreas;
	Rect[] scaledAreas;
	/**
	 * Package-private, so classes in this package can read and flip them; nothing in this class
	 * sets them, so they start false and the normal icons are drawn.
	 */
	boolean firstToggled, thirdToggled, fourthToggled, fifthToggled;
	/**
	 * The listener receives this view from a field initializer, before the constructor body runs;
	 * it is only attached at the end of the constructor.
	 */
	private OnTouchListener touchListener = new RemindTouchListener(this);

	public DayRemindView(Context context) {
		super(context);

		DrawableCache loader = DrawableCache.getInstance();
		settingIcon = loader.getDrawable(context, R.drawable.remind_setting);
		linkOnIcon = loader.getDrawable(context, R.drawable.notification_open);
		linkOffIcon = loader.getDrawable(context, R.drawable.notification_close);
		firstNormalIcon = loader.getDrawable(context, R.drawable.input_pressed);
		firstPressedIcon = loader.getDrawable(context, R.drawable.input_repressed);

		fourthNormalIcon = loader.getDrawable(context, R.drawable.input_pressed);
		fourthPressedIcon = loader.getDrawable(context, R.drawable.input_repressed);
		thirdNormalIcon = loader.getDrawable(context, R.drawable.input_pressed);
		thirdPressedIcon = loader.getDrawable(context, R.drawable.input_repressed);
		fifthNormalIcon = loader.getDrawable(context, R.drawable.input_pressed);
		fifthPressedIcon = loader.getDrawable(context, R.drawable.input_repressed);

		linkOn = prefs.getBoolean("remind_link_switch", false);
		intrinsicWidth = settingIcon.getIntrinsicWidth();
		intrinsicHeight = settingIcon.getIntrinsicHeight();
		// Converts dp to pixels; at density 2.0, the 310dp column edge becomes 620px.
		density = context.getApplicationContext().getResources()
				.getDisplayMetrics().density;

		// 初始化点击区域坐标。{left,top,right,bottom}
		touchAreas = new Rect[5];
		// scaledAreas gets its own Rect objects, so onMeasure can overwrite them without touching
		// touchAreas, and they hold valid values before the first measure pass.
		scaledAreas = new Rect[5];
		// Every area spans x from 310 to 390dp, with rows stacked downward; at density 1.5, area 0
		// is (465, 75, 585, 135).
		touchAreas[0] = new Rect((int) (310 * density),
				(int) (50 * density), (int) (390 * density),
				(int) (90 * density));
		touchAreas[1] = new Rect((int) (310 * density),
				(int) (120 * density), (int) (390 * density),
				(int) (160 * density));
		touchAreas[2]=new Rect((int)(310*density),(int)(180*density),(int)(390*density),(int)(220*density));
		touchAreas[3] = new Rect((int) (310 * density),
				(int) (240 * density), (int) (390 * density),
				(int) (285 * density));
		touchAreas[4] = new Rect((int) (310 * density),
				(int) (300 * density), (int) (390 * density),
				(int) (350 * density));

		scaledAreas[0] = new Rect((int) (310 * density),
				(int) (50  * density), (int) (390 * density),
				(int) (90 * density));
		scaledAreas[1] = new Rect((int) (310 * density),
				(int) (120 * density), (int) (390 * density),
				(int) (160 * density));
		scaledAreas[2] = new Rect((int) (310 * density),
				(int) (180 * density), (int) (390 * density),
				(int) (220 * density));
		scaledAreas[3] = new Rect((int) (310 * density),
				(int) (240 * density), (int) (390 * density),
				(int) (285 * density));
		scaledAreas[4] = new Rect((int) (310 * density),
				(int) (300 * density), (int) (390 * density),
				(int) (350 * density));

		// Attaching the listener last ensures every touch area already exists when the first event
		// arrives.
		setOnTouchListener(touchListener);
	}

	public void setReportHour(int reportHour) {
		this.reportHour = reportHour;

		// 保存到配置文件
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("remind_report_time", reportHour);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();

		invalidate();
	}

	/**
	 * switchStatus only goes to preferences; the name is kept in memory and shown as the third
	 * value string.
	 */
	public void setReportSwitch(int switchStatus, String name) {
		this.text3Value = name;

		// 保存到配置文件
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("remind_report_switch", switchStatus);
		editor.commit();

		invalidate();
	}

	public void setListener(FloatSettingListener listener) {
		this.listener = listener;
	}



	public void setText1Value(String value) {
		this.text1Value = value;
		invalidate();
	}

	public void setLinkOn(boolean isOn) {
		this.linkOn = isOn;

		// 保存到配置文件
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("remind_link_switch", isOn);
		editor.commit();

		invalidate();
	}

	public boolean isLinkOn() {
		return this.linkOn;
	}

	public String getText2Value() {
		return text2Value;
	}

	public void setText2Value(String text2Value) {
		this.text2Value = text2Value;
		invalidate();
	}

	public int getReportHour() {
		return reportHour;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Same rule as onMeasure: for example, width 300 with an intrinsic width of 400 gives
		// 0.75, while any width at or above 400 leaves 1.0.
		float scale = 1.0f;
		int width = getWidth();

		if (width < intrinsicWidth) {
			scale = (float) width / intrinsicWidth;
		}

		canvas.save();
		// Scaling about the origin shrinks every later dp coordinate and size uniformly, so the
		// whole layout keeps its proportions.
		canvas.scale(scale, scale, 0, 0);
		settingIcon.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		settingIcon.draw(canvas);

		Paint paint = new Paint();
		paint.setTextSize(20 * density);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);

		canvas.save();
		// linkOn chooses both the caption string and which icon is drawn at the top row.
		if (this.linkOn) {
			canvas.drawText(getResources().getString(
					R.string.set_autodisconnect_on),
					(int) (20 * density), (int) (80 * density), paint);
			// Icons are placed at 310dp across and 55dp down, sized by their own intrinsic size
			// rather than stretched to the touch rectangle.
			linkOnIcon.setBounds((int) (310 * density),
					(int) (55 * density),
					(int) (310 * density + linkOnIcon
							.getIntrinsicWidth()),
					(int) (55 * density + linkOnIcon
							.getIntrinsicHeight()));
			linkOnIcon.draw(canvas);
		} else {
			canvas.drawText(getResources().getString(
					R.string.set_autodisconnect_off),
					(int) (20 * density), (int) (80 * density), paint);
			linkOffIcon.setBounds((int) (310 * density),
					(int) (55 * density),
					(int) (310 * density + linkOffIcon
							.getIntrinsicWidth()),
					(int) (55 * density + linkOffIcon
							.getIntrinsicHeight()));
			linkOffIcon.draw(canvas);
		}
		canvas.restore();

		canvas.save();
		// Each toggle row repeats this pattern: the flag picks the pressed or normal drawable at a
		// fixed row height (120, 180, 305, 245dp).
		if (firstToggled) {
			firstPressedIcon.setBounds((int) (310 * density), (int) (120 * density),
					(int) (310 * density + firstPressedIcon
							.getIntrinsicWidth()),
					(int) (120 * density + firstPressedIcon
							.getIntrinsicHeight()));
			firstPressedIcon.draw(canvas);
		} else {
			firstNormalIcon.setBounds((int) (310 * density),(int) (120 * density),
					(int) (310 * density + firstNormalIcon
							.getIntrinsicWidth()),
					(int) (120 * density + firstNormalIcon
							.getIntrinsicHeight()));
			firstNormalIcon.draw(canvas);
		}
		canvas.restore();

		canvas.save();
		if (thirdToggled) {
			thirdPressedIcon.setBounds((int) (310 * density), (int) (180 * density),
					(int) (310 * density + thirdPressedIcon
							.getIntrinsicWidth()),
					(int) (180 * density + thirdPressedIcon
							.getIntrinsicHeight()));
			thirdPressedIcon.draw(canvas);
		} else {
			thirdNormalIcon.setBounds((int) (310 * density),
					(int) (180 * density),
					(int) (310 * density + thirdNormalIcon
							.getIntrinsicWidth()),
					(int) (180 * density + thirdNormalIcon
							.getIntrinsicHeight()));
			thirdNormalIcon.draw(canvas);
		}
		canvas.restore();

		canvas.save();
		if (fourthToggled) {
			fourthPressedIcon.setBounds((int) (310 * density), (int) (305 * density),
					(int) (310 * density + fourthPressedIcon
							.getIntrinsicWidth()),
					(int) (305 * density + fourthPressedIcon
							.getIntrinsicHeight()));
			fourthPressedIcon.draw(canvas);
		} else {
			fourthNormalIcon.setBounds((int) (310 * density), (int) (305 * density),
					(int) (310 * density + fourthNormalIcon
							.getIntrinsicWidth()),
					(int) (305 * density + fourthNormalIcon
							.getIntrinsicHeight()));
			fourthNormalIcon.draw(canvas);
		}
		canvas.restore();

		canvas.save();
		if (fifthToggled) {
			fifthPressedIcon.setBounds((int) (310 * density), (int) (245 * density),
					(int) (310 * density + fifthPressedIcon
							.getIntrinsicWidth()),
					(int) (245 * density + fifthPressedIcon
							.getIntrinsicHeight()));
			fifthPressedIcon.draw(canvas);
		} else {
			fifthNormalIcon.setBounds((int) (310 * density), (int) (245 * density),
					(int) (310 * density + fifthNormalIcon
							.getIntrinsicWidth()),
					(int) (245 * density + fifthNormalIcon
							.getIntrinsicHeight()));
			fifthNormalIcon.draw(canvas);
		}
		canvas.restore();

        paint.setColor(Color.WHITE);
		canvas.drawText(getResources().getString(R.string.dayremind_text1),
				(int) (20 * density), (int) (270 * density), paint);
		canvas.drawText(getResources().getString(R.string.dayremind_text2),
				(int)(20 * density), (int)(330 * density), paint);

		canvas.drawText(getResources().getString(R.string.dayremind_text3),
				(int) (20 * density), (int) (145 * density), paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(getResources().getString(R.string.dayremind_text4),
				(int) (20 * density), (int) (205 * density), paint);

		paint.setTextSize(22 * density);
		// Chinese is matched in either case and gets a 40dp title offset; any other or null
		// language uses 50dp.
		if(LocaleHelper.getLanguage()!=null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage())) ){
			canvas.drawText(getResources().getString(R.string.remind_title),
					(int) (40 * density), (int) (25 * density), paint);
		}else{
			canvas.drawText(getResources().getString(R.string.remind_title),
					(int) (50 * density), (int) (25 * density), paint);
		}
		// Values are centered on x = 348dp, inside the 310 to 390dp icon column, in a highlight
		// color.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xffb7f902);
		paint.setTextSize(20 * density);

		// Values that were never set are skipped rather than drawn.
		if (text1Value != null)
			canvas.drawText(text1Value, (int)(348 * density), (int)(145 * density), paint);
		if (text2Value != null)
			canvas.drawText(text2Value, (int)(348 * density),(int)(205 * density), paint);
		if (text3Value != null)
			canvas.drawText(text3Value, (int) (348 * density), (int) (270 * density),
					paint);

		// No zero padding is added: an hour of 9 shows as "9:00", and the default 0 shows as
		// "0:00".
		canvas.drawText(String.valueOf(reportHour) + ":00", (int)(348 * density), (int)(330 * density), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width spec decides the scale; the height is simply derived from it.
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		scale = 1.0f;
		// UNSPECIFIED gives no limit, so the view keeps its full intrinsic size.
		if (specMode != MeasureSpec.UNSPECIFIED
				&& specSize < intrinsicWidth) {
			scale = (float) specSize / intrinsicWidth;
		}

		// 根据实际绘制的大小调整触摸点区域
		for (int i = 0; i < scaledAreas.length; i++) {
			// Example: with a scale of 0.75, a left edge of 465 becomes 348; the int casts
			// truncate any fraction.
			scaledAreas[i].left = (int) (touchAreas[i].left * scale);
			scaledAreas[i].right = (int) (touchAreas[i].right * scale);
			scaledAreas[i].top = (int) (touchAreas[i].top * scale);
			scaledAreas[i].bottom = (int) (touchAreas[i].bottom * scale);
		}

		// resolveSize still honors EXACTLY and AT_MOST; for a 400x500 image at scale 0.75, the
		// requested size is 300x375.
		setMeasuredDimension(resolveSize((int) (intrinsicWidth * scale),
				widthMeasureSpec), resolveSize(
				(int) (intrinsicHeight * scale), heightMeasureSpec));
	}
}
