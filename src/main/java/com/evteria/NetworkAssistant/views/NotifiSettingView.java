/*
 * Draws a notification settings panel over the link_switch background: one row holds the
 * notification on/off label and toggle icon, and another holds an input box showing text supplied
 * by the caller. The notification state starts from the "notification_switch" preference, and
 * setNotificationOn writes it back with commit before invalidating. setNotifiText keeps the text
 * and persists only its colour code. Scaling follows the other panels: onMeasure shrinks to the
 * offered width and rescales two rectangles, and onDraw scales the canvas from the laid-out width.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class NotifiSettingView extends View{
	private SharedPreferences preferences;
	private int iconWidth;
	private int iconHeight;
	private Drawable linkSwitchIcon;

	private float density;
	
	private Drawable notificationOpenIcon;
	private Drawable notificationCloseIcon;
	private Drawable inputPressedIcon;
	private Drawable inputRepressedIcon;

	/**
	 * Two rows spanning 310–390 dp across, with tops at 45 and 110 dp; scaledRects start identical
	 * and are rewritten by onMeasure.
	 */
	private Rect[] baseRects;
	Rect[] scaledRects;
	private float scale = 1;
	/**
	 * Null until setNotifiText runs, and onDraw passes it to drawText without a check, so a caller
	 * must set it before the view is first drawn.
	 */
	private String notifiText;
	/**
	 * Only the values 0 and 1 are tested, in onDraw, where they shrink the value text to 16 dp;
	 * the paint colour is never taken from this field.
	 */
	private int notifiTextColor;
	
	ActionListener statusListener;
	private boolean notificationSwitch;
	/**
	 * Mapped the opposite way to NetRemindView: true here draws input_pressed, and false draws
	 * input_repressed.
	 */
	boolean inputPressedState;

	public NotifiSettingView(Context context) {
		super(context);
		
		DrawableCache drawableLoader = DrawableCache.getInstance();
		this.linkSwitchIcon = drawableLoader.getDrawable(context, R.drawable.link_switch);
		this.notificationOpenIcon = drawableLoader.getDrawable(context, R.drawable.notification_open);
		this.notificationCloseIcon = drawableLoader.getDrawable(context, R.drawable.notification_close);
		this.inputPressedIcon = drawableLoader.getDrawable(context, R.drawable.input_pressed);
		this.inputRepressedIcon = drawableLoader.getDrawable(context, R.drawable.input_repressed);
		this.iconWidth = this.linkSwitchIcon.getIntrinsicWidth();
		this.iconHeight = this.linkSwitchIcon.getIntrinsicHeight();
		
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        density = dm.density;
        // This is the same "notification_switch" key that NetRemindView reads, with the same
        // default of true.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    	notificationSwitch = preferences.getBoolean("notification_switch", true);

		baseRects = new Rect[2];
		scaledRects = new Rect[2];

		baseRects[0] = new Rect((int)(310 * density), (int)(45 * density), (int)(390 * density), (int)(85 * density));
		baseRects[1] = new Rect((int)(310 * density), (int)(110 * density), (int)(390 * density), (int)(150 * density));

		scaledRects[0] = new Rect((int)(310 * density), (int)(45 * density), (int)(390 * density), (int)(85 * density));
		scaledRects[1] = new Rect((int)(310 * density), (int)(110 * density), (int)(390 * density), (int)(150 * density));
		
		setOnTouchListener(touchListener);
	}
	
	public void setNotifiText(int color ,String string)
	{
		this.notifiTextColor = color;
		this.notifiText = string;

        // commit writes synchronously, and only the colour code is stored; the string is kept in
        // this field alone.
        Editor editor = preferences.edit();
        
        editor.putInt("notifi_text_color", color);
        
        editor.commit();
        invalidate();
	}
    
	    
	public void setStatusListener(ActionListener listener)
	{
		this.statusListener = listener;
	}	
	public void setNotificationOn(boolean on)
	{
		this.notificationSwitch = on;
		// Persisting before invalidate means the preference already holds the new value when the
		// redraw happens.
		Editor editor = preferences.edit();
        
        editor.putBoolean("notification_switch", this.notificationSwitch);
        
        editor.commit();
        invalidate();

	}
	public boolean isNotificationOn()
	{
		return this.notificationSwitch;
	}
	 /**
	  * Built during field initialization, which runs before the constructor body, so it exists
	  * when the constructor registers it.
	  */
	 private View.OnTouchListener touchListener = new NotifiTouchListener(this);//通知栏管理

	
	@Override
	protected void onDraw(Canvas canvas) {      
		super.onDraw(canvas);
		
		float cs = 1;
		int w = getWidth();

		if(w < this.iconWidth)
		{
			cs = w * 1.0f / this.iconWidth;
		}
		
		canvas.save();
		canvas.scale(cs, cs, 0, 0);
		
		this.linkSwitchIcon.setBounds(0, 0, this.iconWidth, this.iconHeight);
		this.linkSwitchIcon.draw(canvas);
		
		// A new Paint for each draw, so no text settings carry over from one draw to the next.
		Paint paint = new Paint();
		paint.setTextSize(20*density);
		paint.setColor(Color.WHITE);//设置字体颜色
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.LEFT);
		
		canvas.save();
		if(this.notificationSwitch)
		{
			canvas.drawText(getResources().getString(R.string.set_icon_on), (int)(20*density), (int)(70*density), paint);
			
			this.notificationOpenIcon.setBounds((int)(310*density), (int)(45*density), (int)(310*density + this.notificationOpenIcon.getIntrinsicWidth()), (int)(45*density + this.notificationOpenIcon.getIntrinsicHeight()));
			this.notificationOpenIcon.draw(canvas);
		}
		else
		{
			canvas.drawText(getResources().getString(R.string.set_icon_off), (int)(20*density), (int)(70*density), paint);
			
			this.notificationCloseIcon.setBounds((int)(310*density), (int)(45*density), (int)(310*density + this.notificationCloseIcon.getIntrinsicWidth()), (int)(45*density + this.notificationCloseIcon.getIntrinsicHeight()));
			this.notificationCloseIcon.draw(canvas);
		}
		canvas.restore();	

		canvas.save();
		if(this.inputPressedState)
		{
			
			this.inputPressedIcon.setBounds((int)(310*density), (int)(105*density), (int)(310*density + this.inputPressedIcon.getIntrinsicWidth()), (int)(105*density + this.inputPressedIcon.getIntrinsicHeight()));
			this.inputPressedIcon.draw(canvas);

		}
		else
		{
			this.inputRepressedIcon.setBounds((int)(310*density), (int)(105*density), (int)(310*density + this.inputRepressedIcon.getIntrinsicWidth()), (int)(105*density + this.inputRepressedIcon.getIntrinsicHeight()));
			this.inputRepressedIcon.draw(canvas);

		}
		canvas.restore();
		canvas.drawText(getResources().getString(R.string.notifisetting_text1),  (int)(20*density), (int)(130*density), paint);
		paint.setTextAlign(Align.CENTER);
		// The smaller size lasts only for the value text; setTextSize(22 * density) below sets the
		// title size.
		if(this.notifiTextColor ==1 || this.notifiTextColor == 0)
			paint.setTextSize(16 * density);
		// Centred at x 348 dp, over the input icon drawn from 310 dp.
		canvas.drawText(this.notifiText,  (int)(348*density), (int)(130*density), paint);
		
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(22*density);

		// Language "ZH" or "zh" puts the title at x 44 dp; any other language, or none, uses 40
		// dp.
		if(LocaleHelper.getLanguage() != null)
		{
			if("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))
				canvas.drawText(getResources().getString(R.string.nr_title), (int)(44*density), (int)(28 * density), paint);
			else
				canvas.drawText(getResources().getString(R.string.nr_title), (int)(40*density), (int)(28 * density), paint);
		}
		else
		{
			canvas.drawText(getResources().getString(R.string.nr_title), (int)(40*density), (int)(28 * density), paint);
		}
	
	}
	//判断控件宽度尺寸
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		
		// scale drops below 1 only when the width is constrained below iconWidth; otherwise it is 1.
		scale = 1;
		if(w != MeasureSpec.UNSPECIFIED)
		{
			if(wSize < this.iconWidth)
			{
				scale = wSize * 1.0f / this.iconWidth;
			}
		}
		
		// Example: at density 2.0, baseRects[1] is (620, 220, 780, 300). An AT_MOST 400 spec
		// against iconWidth 800 gives scale 0.5, which turns it into (310, 110, 390, 150).
		for(int i = 0; i < this.scaledRects.length; i++)
		{
			this.scaledRects[i].left = (int)(this.baseRects[i].left * scale);
			this.scaledRects[i].right = (int)(this.baseRects[i].right * scale);
			this.scaledRects[i].top = (int)(this.baseRects[i].top * scale);
			this.scaledRects[i].bottom = (int)(this.baseRects[i].bottom * scale);
		}

		
		setMeasuredDimension(resolveSize((int)(this.iconWidth * scale), widthMeasureSpec), resolveSize((int)(this.iconHeight * scale), heightMeasureSpec));
	}

}
