/*
 * Draws a traffic-reminder settings panel as one custom View: a background image at its own
 * intrinsic size, then rows of labels and on/off icons whose states are read once from the default
 * SharedPreferences in the constructor. onMeasure shrinks the view in proportion when the offered
 * width is below the background width, and rescales six rectangles to match. onDraw works out its
 * own scale from the laid-out width, then draws every row at density-independent coordinates.
 * Touches go to a RemindTouchListener2 and redraw requests go through refresh() to a
 * RemindHandler; both are built with this view.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class NetRemindView extends View {
    private SharedPreferences preferences;
	/**
	 * Holds the int read from "month_traffic_surplus" as a float, so onDraw prints it through
	 * String.valueOf with a decimal part. With nothing stored, the fallback is 0.95 * (31457280 /
	 * 1048576) = 0.95 * 30 = 28.5, truncated to 28 and shown as "28.0"; the long division
	 * truncates before the 0.95 is applied.
	 */
	private float remindValue;
	/**
	 * Intrinsic size of the remind_setting background. Both onMeasure and onDraw treat it as the
	 * full-scale size of the view, so every scale factor is a width divided by iconWidth.
	 */
	private int iconWidth;
	private int iconHeight;
	
	/**
	 * Reused by every onDraw call, which sets size, colour, anti-aliasing and alignment again at
	 * its start because the previous draw leaves them changed.
	 */
	Paint paint;
	private float density;
	
	private Drawable remindSettingIcon;
	private Drawable notificationOpenIcon;
	private Drawable notificationCloseIcon;
	private Drawable floatOpenIcon;
	private Drawable floatCloseIcon;
	private Drawable iconOpenIcon;
	private Drawable iconCloseIcon;
	private Drawable autoDisconnectOpenIcon;
	private Drawable autoDisconnectCloseIcon;
	private Drawable remindOpenIcon;
	private Drawable remindCloseIcon;
	private Drawable inputPressedIcon;
	private Drawable inputRepressedIcon;


	/**
	 * Six areas spanning 310–390 dp across, one per settings row, in unscaled pixels; at density
	 * 2.0 the first is (620, 100, 780, 180).
	 */
	private Rect[] baseRects;
	/**
	 * Package-visible copies of baseRects that onMeasure rewrites in place by the measured scale,
	 * so the Rect objects stay the same while their coordinates follow the layout.
	 */
	Rect[] scaledRects;
	float sacle = 1;
	
	ActionListener statusListener;
	private boolean notificationSwitch;
	/**
	 * onDraw treats 1 and 2 as on, and 0, -1 (the default) and 3 as off; any other value leaves
	 * the first row with no label and no icon.
	 */
	private int floatWindowSwitch;
	// 是否显示浮动窗口上面可以切换浮动窗口的wifi
	private boolean floatWifiSwitch;
	private boolean remindLinkSwitch;
    /**
     * Only 1 counts as on in onDraw; the default -1 and every other value draw the reminder as off
     * and switch the rows below it to grey.
     */
    int trafficSurplusOpen;
	/**
	 * When false, onDraw draws input_pressed behind the remind value; when true, it draws
	 * input_repressed.
	 */
	boolean inputPressedState;

	public NetRemindView(Context context) {
		super(context);

		paint = new Paint();
		
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        // Preferences are read only here, so the drawn state is a snapshot taken when the view is
        // built.
        trafficSurplusOpen = preferences.getInt("is_traffic_surplus_open", -1);
		notificationSwitch = preferences.getBoolean("notification_switch", true);
		floatWindowSwitch = preferences.getInt("float_window_switch",-1);
		floatWifiSwitch = preferences.getBoolean("float_wifi_switch", true);
		remindLinkSwitch = preferences.getBoolean("remind_link_switch", false);
		// The surplus remind value in MB, with SettingActivity's default of 95% of the plan.
		remindValue = preferences.getInt("month_traffic_surplus", (int) (0.95 * (preferences.getLong("traffic_up_limit", 31457280L) / 1048576L)));
		
		// Five open/close pairs below are loaded from the same two resources, so every switch row
		// shows the same toggle artwork.
		DrawableCache drawableLoader = DrawableCache.getInstance();
		this.remindSettingIcon = drawableLoader.getDrawable(context, R.drawable.remind_setting);
		//悬浮窗开关
		this.notificationOpenIcon = drawableLoader.getDrawable(context, R.drawable.notification_open);
		this.notificationCloseIcon = drawableLoader.getDrawable(context, R.drawable.notification_close);
		//悬浮窗wifi开关
		this.floatOpenIcon = drawableLoader.getDrawable(context, R.drawable.notification_open);
		this.floatCloseIcon = drawableLoader.getDrawable(context, R.drawable.notification_close);
		//通知栏开关
		this.iconOpenIcon = drawableLoader.getDrawable(context, R.drawable.notification_open);
		this.iconCloseIcon = drawableLoader.getDrawable(context, R.drawable.notification_close);
		//自动断开开关
		this.autoDisconnectOpenIcon = drawableLoader.getDrawable(context, R.drawable.notification_open);
		this.autoDisconnectCloseIcon = drawableLoader.getDrawable(context, R.drawable.notification_close);
		// 剩余提醒开关
		this.remindOpenIcon = drawableLoader.getDrawable(context, R.drawable.notification_open); 
		this.remindCloseIcon = drawableLoader.getDrawable(context, R.drawable.notification_close);

		this.inputPressedIcon = drawableLoader.getDrawable(context, R.drawable.input_pressed);
		this.inputRepressedIcon = drawableLoader.getDrawable(context, R.drawable.input_repressed);
		// These sizes come from the loaded drawable and are not changed afterwards, so the
		// full-scale size of the view is fixed at construction.
		this.iconWidth = this.remindSettingIcon.getIntrinsicWidth();
		this.iconHeight = this.remindSettingIcon.getIntrinsicHeight();
		// touchListener is set by a field initializer, and Java runs field initializers before the
		// constructor body, so the listener already exists when it is registered here.
		setOnTouchListener(touchListener);


        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        density = dm.density;

		baseRects = new Rect[6];
		scaledRects = new Rect[6];

		baseRects[0] = new Rect((int)(310 * density), (int)(50 * density), (int)(390 * density), (int)(90 * density));
		baseRects[1] = new Rect((int)(310 * density), (int)(120 * density), (int)(390 * density), (int)(160 * density));
		baseRects[2] = new Rect((int)(310 * density), (int)(180 * density), (int)(390 * density), (int)(220 * density));
		baseRects[3] = new Rect((int)(310 * density), (int)(240 * density), (int)(390 * density), (int)(285 * density));
		baseRects[4] = new Rect((int)(310 * density), (int)(300 * density), (int)(390 * density), (int)(350 * density));
		baseRects[5] = new Rect((int)(310 * density), (int)(370 * density), (int)(390 * density), (int)(410 * density));

		// scaledRects start equal to baseRects, which is scale 1, until the first onMeasure
		// overwrites them.
		scaledRects[0] = new Rect((int)(310 * density), (int)(50 * density), (int)(390 * density), (int)(90 * density));
		scaledRects[1] = new Rect((int)(310 * density), (int)(120 * density), (int)(390 * density), (int)(160 * density));
		scaledRects[2] = new Rect((int)(310 * density), (int)(180 * density), (int)(390 * density), (int)(220 * density));
		scaledRects[3] = new Rect((int)(310 * density), (int)(240 * density), (int)(390 * density), (int)(285 * density));
		scaledRects[4] = new Rect((int)(310 * density), (int)(300 * density), (int)(390 * density), (int)(350 * density));
		scaledRects[5] = new Rect((int)(310 * density), (int)(370 * density), (int)(390 * density), (int)(410 * density));
	}
		
    private View.OnTouchListener touchListener = new RemindTouchListener2(this);
    
    private Handler refreshHandler = new RemindHandler(this);
    
	public void refresh()
	{
		
		// Only posts an empty message with what 0; what happens next is left to RemindHandler.
		refreshHandler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
  
		float cs = 1;
		int w = getWidth();

		// Only shrinking is applied, and a view wider than the background draws at scale 1; for
		// example, width 600 against iconWidth 800 gives 0.75.
		if(w < this.iconWidth)
		{
			cs = w * 1.0f / this.iconWidth;
		}
		
		canvas.save();
		// Scaling around the top-left corner keeps every dp coordinate below proportional, so the
		// rows shrink together with the background.
		canvas.scale(cs, cs, 0, 0);
		
		
		this.remindSettingIcon.setBounds(0, 0, this.iconWidth, this.iconHeight);
		this.remindSettingIcon.draw(canvas);

		
		canvas.save();
		
		// Row text is 18 dp. Labels sit at x 20 dp and icons at x 310 dp, the left edge of
		// baseRects.
		paint.setTextSize(18*density);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.LEFT);
		
		if(floatWindowSwitch == 1||floatWindowSwitch == 2)
		{
			canvas.drawText(getResources().getString(R.string.set_float_on), (int)(20*density), (int)(75*density), paint);
			
			this.notificationOpenIcon.setBounds((int)(310*density), (int)(50*density), (int)(310*density + this.notificationOpenIcon.getIntrinsicWidth()), (int)(50*density + this.notificationOpenIcon.getIntrinsicHeight()));
			this.notificationOpenIcon.draw(canvas);
		}
		else if(floatWindowSwitch == 0||floatWindowSwitch == -1||floatWindowSwitch == 3)
		{
			canvas.drawText(getResources().getString(R.string.set_float_off), (int)(20*density), (int)(75*density), paint);
			
			this.notificationCloseIcon.setBounds((int)(310*density), (int)(50*density), (int)(310*density + this.notificationCloseIcon.getIntrinsicWidth()), (int)(50*density + this.notificationCloseIcon.getIntrinsicHeight()));
			this.notificationCloseIcon.draw(canvas);
		}
		canvas.restore();
		
		// Both branches draw the same float-wifi row, so floatWindowSwitch does not affect it;
		// only floatWifiSwitch picks on or off.
		if(floatWindowSwitch != 0)
		{
			canvas.save();
			if(floatWifiSwitch)
			{
				canvas.drawText(getResources().getString(R.string.set_float_wifi_on), (int)(20*density), (int)(136*density), paint);
				
				this.floatOpenIcon.setBounds((int)(310*density), (int)(115*density), (int)(310*density + this.floatOpenIcon.getIntrinsicWidth()), (int)(115*density + this.floatOpenIcon.getIntrinsicHeight()));
				this.floatOpenIcon.draw(canvas);
			}
			else
			{
				canvas.drawText(getResources().getString(R.string.set_float_wifi_off), (int)(20*density), (int)(136*density), paint);
				
				this.floatCloseIcon.setBounds((int)(310*density), (int)(115*density), (int)(310*density + this.floatCloseIcon.getIntrinsicWidth()), (int)(115*density + this.floatCloseIcon.getIntrinsicHeight()));
				this.floatCloseIcon.draw(canvas);
			}
			canvas.restore();
		}
		else
		{
			canvas.save();
			if(floatWifiSwitch)
			{
				canvas.drawText(getResources().getString(R.string.set_float_wifi_on), (int)(20*density), (int)(136*density), paint);
				
				this.floatOpenIcon.setBounds((int)(310*density), (int)(115*density), (int)(310*density + this.floatOpenIcon.getIntrinsicWidth()), (int)(115*density + this.floatOpenIcon.getIntrinsicHeight()));
				this.floatOpenIcon.draw(canvas);
			}
			else
			{
				canvas.drawText(getResources().getString(R.string.set_float_wifi_off), (int)(20*density), (int)(136*density), paint);
				
				this.floatCloseIcon.setBounds((int)(310*density), (int)(115*density), (int)(310*density + this.floatCloseIcon.getIntrinsicWidth()), (int)(115*density + this.floatCloseIcon.getIntrinsicHeight()));
				this.floatCloseIcon.draw(canvas);
			}
			canvas.restore();
		}

		
		paint.setColor(Color.WHITE);
		canvas.save();
		if(notificationSwitch)
		{
			canvas.drawText(getResources().getString(R.string.set_icon_on), (int)(20*density), (int)(200*density), paint);
			
			this.iconOpenIcon.setBounds((int)(310*density), (int)(180*density), (int)(310*density + this.iconOpenIcon.getIntrinsicWidth()), (int)(180*density + this.iconOpenIcon.getIntrinsicHeight()));
			this.iconOpenIcon.draw(canvas);
		}
		else
		{
			canvas.drawText(getResources().getString(R.string.set_icon_off), (int)(20*density), (int)(200*density), paint);
			
			this.iconCloseIcon.setBounds((int)(310*density), (int)(180*density), (int)(310*density + this.iconCloseIcon.getIntrinsicWidth()), (int)(180*density + this.iconCloseIcon.getIntrinsicHeight()));
			this.iconCloseIcon.draw(canvas);
		}
		canvas.restore();

		
		canvas.save();
		if(trafficSurplusOpen == 1)
		{
			canvas.drawText(getResources().getString(R.string.remind_text_on), (int)(20*density), (int)(270*density), paint);
			
			this.remindOpenIcon.setBounds((int)(310*density), (int)(245*density), (int)(310*density + this.remindOpenIcon.getIntrinsicWidth()), (int)(245*density + this.remindOpenIcon.getIntrinsicHeight()));
			this.remindOpenIcon.draw(canvas);
		}
		else
		{
			canvas.drawText(getResources().getString(R.string.remind_text_off), (int)(20*density), (int)(270*density), paint);
			
			this.remindCloseIcon.setBounds((int)(310*density), (int)(245*density), (int)(310*density + this.remindCloseIcon.getIntrinsicWidth()), (int)(245*density + this.remindCloseIcon.getIntrinsicHeight()));
			this.remindCloseIcon.draw(canvas);
		}
		canvas.restore();
		
		
		// With the reminder on, the auto-disconnect row, the input box and the remind value are
		// drawn in white; the else branch draws the same items with the paint set to grey.
		if(trafficSurplusOpen == 1)
		{
			if(remindLinkSwitch)
			{
				canvas.save();
				this.autoDisconnectOpenIcon.setBounds((int)(310*density), (int)(370*density), (int)(310*density + this.autoDisconnectOpenIcon.getIntrinsicWidth()), (int)(370*density + this.autoDisconnectOpenIcon.getIntrinsicHeight()));
				this.autoDisconnectOpenIcon.draw(canvas);
				canvas.restore();
				canvas.drawText(getResources().getString(R.string.set_autodisconnect_on), (int)(20*density), (int)(390*density), paint);
			}
			else
			{
				canvas.save();
				this.autoDisconnectCloseIcon.setBounds((int)(310*density), (int)(370*density), (int)(310*density + this.autoDisconnectCloseIcon.getIntrinsicWidth()), (int)(370*density + this.autoDisconnectCloseIcon.getIntrinsicHeight()));
				this.autoDisconnectCloseIcon.draw(canvas);
				canvas.restore();
				canvas.drawText(getResources().getString(R.string.set_autodisconnect_off), (int)(20*density), (int)(390*density), paint);
			}
			canvas.save();
			if(!this.inputPressedState)
			{
				canvas.save();
				this.inputPressedIcon.setBounds((int)(310*density), (int)(305*density), (int)(310*density + this.inputPressedIcon.getIntrinsicWidth()), (int)(305*density + this.inputPressedIcon.getIntrinsicHeight()));
				this.inputPressedIcon.draw(canvas);
				canvas.restore();

			}
			else
			{
				canvas.save();
				this.inputRepressedIcon.setBounds((int)(310*density), (int)(305*density), (int)(310*density + this.inputRepressedIcon.getIntrinsicWidth()), (int)(305*density + this.inputRepressedIcon.getIntrinsicHeight()));
				this.inputRepressedIcon.draw(canvas);
				canvas.restore();

			}
			canvas.drawText(getResources().getString(R.string.set_remind_text), (int)(20*density), (int)(330*density), paint);
			// CENTER makes x 348 dp the midpoint of the value, centring it over the input icon
			// drawn from 310 dp.
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(String.valueOf(this.remindValue), (int)(348*density), (int)(330*density), paint);

		}
		else
		{
			paint.setColor(Color.GRAY);
			if(remindLinkSwitch)
			{
				canvas.save();
				this.autoDisconnectOpenIcon.setBounds((int)(310*density), (int)(370*density), (int)(310*density + this.autoDisconnectOpenIcon.getIntrinsicWidth()), (int)(370*density + this.autoDisconnectOpenIcon.getIntrinsicHeight()));
				this.autoDisconnectOpenIcon.draw(canvas);
				canvas.restore();
				canvas.drawText(getResources().getString(R.string.set_autodisconnect_on), (int)(20*density), (int)(390*density), paint);
			}
			else
			{
				canvas.save();
				this.autoDisconnectCloseIcon.setBounds((int)(310*density), (int)(370*density), (int)(310*density + this.autoDisconnectCloseIcon.getIntrinsicWidth()), (int)(370*density + this.autoDisconnectCloseIcon.getIntrinsicHeight()));
				this.autoDisconnectCloseIcon.draw(canvas);
				canvas.restore();
				canvas.drawText(getResources().getString(R.string.set_autodisconnect_off), (int)(20*density), (int)(390*density), paint);
			}
			if(!this.inputPressedState)
			{
				canvas.save();
				this.inputPressedIcon.setBounds((int)(310*density), (int)(305*density), (int)(310*density + this.inputPressedIcon.getIntrinsicWidth()), (int)(305*density + this.inputPressedIcon.getIntrinsicHeight()));
				this.inputPressedIcon.draw(canvas);
				canvas.restore();

			}
			else
			{
				canvas.save();
				this.inputRepressedIcon.setBounds((int)(310*density), (int)(305*density), (int)(310*density + this.inputRepressedIcon.getIntrinsicWidth()), (int)(305*density + this.inputRepressedIcon.getIntrinsicHeight()));
				this.inputRepressedIcon.draw(canvas);
				canvas.restore();

			}
			canvas.drawText(getResources().getString(R.string.set_remind_text), (int)(20*density), (int)(330*density), paint);
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(String.valueOf(this.remindValue), (int)(348*density), (int)(330*density), paint);

		}
		

		// Alignment is not reset here, so the title below is drawn with CENTER still in effect and
		// its x is the title's centre; the next onDraw sets LEFT again at its start.
		paint.setColor(Color.WHITE);//设置字体颜色
		paint.setTextSize(20*density);
		
		if(LocaleHelper.getLanguage() != null)
		{
			// Language "ZH" or "zh" puts the title at x 80 dp; any other language, or none, uses
			// 90 dp.
			if("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))
				canvas.drawText(getResources().getString(R.string.nr_title), (int)(80*density), (int)(25*density), paint);
			else
				canvas.drawText(getResources().getString(R.string.nr_title), (int)(90*density), (int)(25*density), paint);

		}
		else
		{
			canvas.drawText(getResources().getString(R.string.nr_title), (int)(90*density), (int)(25*density), paint);
			
		}
				
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// w holds the measure mode, not a width; only UNSPECIFIED skips the shrink.
		int w = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		
		// Under UNSPECIFIED, or when the offered width is at least iconWidth, sacle is 1.
		sacle = 1;
		if(w != MeasureSpec.UNSPECIFIED)
		{
			if(wSize < this.iconWidth)
			{
				sacle = wSize * 1.0f / this.iconWidth;
			}
		}
		
		// Worked example: AT_MOST 600 with iconWidth 800 gives sacle 0.75. At density 2.0,
		// baseRects[0] (620, 100, 780, 180) then becomes (465, 75, 585, 135); the int casts
		// truncate toward zero.
		for(int i = 0; i < this.scaledRects.length; i++)
		{
			this.scaledRects[i].left = (int)(this.baseRects[i].left * sacle);
			this.scaledRects[i].right = (int)(this.baseRects[i].right * sacle);
			this.scaledRects[i].top = (int)(this.baseRects[i].top * sacle);
			this.scaledRects[i].bottom = (int)(this.baseRects[i].bottom * sacle);
		}
		
		// resolveSize still fits the scaled size to the spec, so an EXACTLY spec overrides it.
		// onDraw later derives its own scale from getWidth instead of reading sacle.
		setMeasuredDimension(resolveSize((int)(this.iconWidth * sacle), widthMeasureSpec), resolveSize((int)(this.iconHeight * sacle), heightMeasureSpec));
	}

}
