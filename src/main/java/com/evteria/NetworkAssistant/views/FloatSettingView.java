/*
 * Draws a fixed-layout settings panel with a background image, a title and five labelled rows, one
 * per setting flag, each showing an open or close icon chosen by that flag. The constructor reads
 * the flags from default SharedPreferences. Each setter writes its flag back synchronously,
 * reloads icons through DrawableCache and calls invalidate so onDraw repaints. Every position is a
 * dp constant multiplied by the display density. When the offered width is below the background
 * image's width, onMeasure shrinks the view size and the tap rectangles by one factor, and a
 * FloatSettingTouchListener built with this view handles touches.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import unnamed.LocaleHelper;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

/**
 * Layout is absolute: nothing adapts to other sizes beyond one uniform scale factor applied to the
 * whole panel.
 */
public class FloatSettingView extends View
{

    /**
     * Sets everything onDraw and onMeasure read. settingIcon must load before its intrinsic size
     * is taken, because that size fixes the view's unscaled dimensions.
     */
    public FloatSettingView(Context context)
    {
        super(context);
        DrawableCache drawableloader = DrawableCache.getInstance();
        settingIcon = drawableloader.getDrawable(context, R.drawable.remind_setting);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the key is absent, so an empty preference file shows the enabled
        // notification row.
        floatWindowEnabled = prefs.getBoolean("is_float_window_switch", true);
        // The open notification icon is loaded only in the enabled state, and onDraw reads it only
        // in that state; setFloatWindowEnabled(true) loads it before any later redraw.
        if(floatWindowEnabled)
            notificationOpenIcon = drawableloader.getDrawable(context, R.drawable.notification_open);
        // Every toggle pair starts with the normal float_open and float_close images;
        // applyUnnormalIcons swaps them for the un variants later.
        notificationCloseIcon = drawableloader.getDrawable(context, R.drawable.notification_close);
        floatOpenIcon = drawableloader.getDrawable(context, R.drawable.float_open);
        floatCloseIcon = drawableloader.getDrawable(context, R.drawable.float_close);
        wifiOpenIcon = drawableloader.getDrawable(context, R.drawable.float_open);
        wifiCloseIcon = drawableloader.getDrawable(context, R.drawable.float_close);
        lockOpenIcon = drawableloader.getDrawable(context, R.drawable.float_open);
        lockCloseIcon = drawableloader.getDrawable(context, R.drawable.float_close);
        hideOpenIcon = drawableloader.getDrawable(context, R.drawable.float_open);
        hideCloseIcon = drawableloader.getDrawable(context, R.drawable.float_close);
        // The background's intrinsic size is the view's size at scale 1, and both onDraw and
        // onMeasure derive their scale from iconWidth.
        iconWidth = settingIcon.getIntrinsicWidth();
        iconHeight = settingIcon.getIntrinsicHeight();
        // Converts every dp constant below to px; with density 2.0 the first tap rectangle spans
        // 620..780 px across and 100..180 px down.
        density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Any stored int other than 1 is drawn as the off state; 1 is also the default when the
        // key is missing.
        windowSwitchMode = prefs.getInt("float_window_switch", 1);
        wifiSwitch = prefs.getBoolean("float_wifi_switch", true);
        lockSwitch = prefs.getBoolean("float_lock_switch", false);
        hideSwitch = prefs.getBoolean("float_hide_switch", false);
        // Five tap areas, one per row, all in the 310..390 dp column. baseRects keep the scale-1
        // px values, and scaledRects start as equal copies so they hold usable values before the
        // first measure pass.
        baseRects = new Rect[5];
        scaledRects = new Rect[5];
        baseRects[0] = new Rect((int)(310F * density), (int)(50F * density), (int)(390F * density), (int)(90F * density));
        baseRects[1] = new Rect((int)(310F * density), (int)(120F * density), (int)(390F * density), (int)(160F * density));
        baseRects[2] = new Rect((int)(310F * density), (int)(180F * density), (int)(390F * density), (int)(220F * density));
        // Rows 3 and 4 are 45 and 50 dp tall while the first three are 40 dp; at density 2 row 3
        // covers 480..570 px vertically.
        baseRects[3] = new Rect((int)(310F * density), (int)(240F * density), (int)(390F * density), (int)(285F * density));
        baseRects[4] = new Rect((int)(310F * density), (int)(300F * density), (int)(390F * density), (int)(350F * density));
        scaledRects[0] = new Rect((int)(310F * density), (int)(50F * density), (int)(390F * density), (int)(90F * density));
        scaledRects[1] = new Rect((int)(310F * density), (int)(120F * density), (int)(390F * density), (int)(160F * density));
        scaledRects[2] = new Rect((int)(310F * density), (int)(180F * density), (int)(390F * density), (int)(220F * density));
        scaledRects[3] = new Rect((int)(310F * density), (int)(240F * density), (int)(390F * density), (int)(285F * density));
        scaledRects[4] = new Rect((int)(310F * density), (int)(300F * density), (int)(390F * density), (int)(350F * density));
        // The listener field was built during field initialization, which runs after
        // super(context) and before this body, so it is non-null here.
        setOnTouchListener(touchListener);
    }

    /**
     * Reloads the open/close pairs of the four toggle rows (window, Wi-Fi, lock, hide) with the
     * normal images; the notification row is left alone. It does not invalidate, so the caller
     * must trigger the redraw, as setFloatWindowEnabled does.
     */
    public void applyNormalIcons()
    {
        DrawableCache drawableloader = DrawableCache.getInstance();
        if(windowSwitchMode == 1)
        {
            floatOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            floatCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            floatOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            floatCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
        if(wifiSwitch)
        {
            wifiOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            wifiCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            wifiOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            wifiCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
        if(lockSwitch)
        {
            lockOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            lockCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            lockOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            lockCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
        if(hideSwitch)
        {
            hideOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            hideCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            hideOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            hideCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
    }

    /**
     * Counterpart of applyNormalIcons that loads float_un_open and float_un_close into the same
     * four pairs. It also leaves invalidation to the caller.
     */
    public void applyUnnormalIcons()
    {
        DrawableCache drawableloader = DrawableCache.getInstance();
        if(windowSwitchMode == 1)
        {
            floatOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            floatCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        } else
        {
            floatOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            floatCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        }
        if(wifiSwitch)
        {
            wifiOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            wifiCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        } else
        {
            wifiOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            wifiCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        }
        if(lockSwitch)
        {
            lockOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            lockCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        } else
        {
            lockOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            lockCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        }
        if(hideSwitch)
        {
            hideOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            hideCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        } else
        {
            hideOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_open);
            hideCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_un_close);
        }
    }

    /**
     * These getters return the in-memory flags, which match what the constructor read or what a
     * setter last committed.
     */
    public boolean isFloatWindowEnabled()
    {
        return floatWindowEnabled;
    }

    public int getWindowSwitchMode()
    {
        return windowSwitchMode;
    }

    public boolean isHideSwitch()
    {
        return hideSwitch;
    }

    public boolean isLockSwitch()
    {
        return lockSwitch;
    }

    public boolean isWifiSwitch()
    {
        return wifiSwitch;
    }

    /**
     * Paints in a fixed order: the background, then the five rows from top to bottom, then the
     * title with a larger text size. Each row draws its label at x 20 dp and picks both the label
     * string and the icon from that row's flag.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Computed from the laid-out width rather than from onMeasure's field. A 360 px wide view
        // with a 480 px background draws at 0.75, and a wider view stays at 1 with no stretching.
        float scaleFactor = 1.0F;
        int i = getWidth();
        if(i < iconWidth)
            scaleFactor = (float)i / (float)iconWidth;
        canvas.save();
        // Scaling about the origin shrinks every later dp offset as well, so the drawing code
        // below can stay in scale-1 px.
        canvas.scale(scaleFactor, scaleFactor, 0.0F, 0.0F);
        settingIcon.setBounds(0, 0, iconWidth, iconHeight);
        settingIcon.draw(canvas);
        Paint paint = new Paint();
        // Row labels use 20 dp text; the same Paint switches to 22 dp for the title at the end.
        paint.setTextSize(20F * density);
        // -1 as an ARGB int is opaque white.
        paint.setColor(-1);
        paint.setAntiAlias(true);
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
        canvas.save();
        // The notification icon's left edge is at 310 dp while the other rows use 330 dp; each
        // icon is sized to its drawable's intrinsic width and height.
        if(floatWindowEnabled)
        {
            canvas.drawText(getResources().getString(R.string.floatsetting_text1), (int)(density * 20F), (int)(density * 80F), paint);
            notificationOpenIcon.setBounds((int)(density * 310F), (int)(density * 55F), (int)(density * 310F + (float)notificationOpenIcon.getIntrinsicWidth()), (int)(density * 55F + (float)notificationOpenIcon.getIntrinsicHeight()));
            notificationOpenIcon.draw(canvas);
        } else
        {
            canvas.drawText(getResources().getString(R.string.floatsetting_text2), (int)(density * 20F), (int)(density * 80F), paint);
            notificationCloseIcon.setBounds((int)(density * 310F), (int)(density * 55F), (int)(density * 310F + (float)notificationCloseIcon.getIntrinsicWidth()), (int)(density * 55F + (float)notificationCloseIcon.getIntrinsicHeight()));
            notificationCloseIcon.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        // Only the value 1 selects the on label and icon.
        if(windowSwitchMode == 1)
        {
            canvas.drawText(getResources().getString(R.string.set_float_on), (int)(density * 20F), (int)(density * 136F), paint);
            floatOpenIcon.setBounds((int)(density * 330F), (int)(density * 115F), (int)(density * 330F + (float)floatOpenIcon.getIntrinsicWidth()), (int)(density * 115F + (float)floatOpenIcon.getIntrinsicHeight()));
            floatOpenIcon.draw(canvas);
        } else
        {
            canvas.drawText(getResources().getString(R.string.set_float_off), (int)(density * 20F), (int)(density * 136F), paint);
            floatCloseIcon.setBounds((int)(density * 330F), (int)(density * 115F), (int)(density * 330F + (float)floatCloseIcon.getIntrinsicWidth()), (int)(density * 115F + (float)floatCloseIcon.getIntrinsicHeight()));
            floatCloseIcon.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        // Label baselines step down through 80, 136, 200, 270 and 330 dp, and icon tops through
        // 55, 115, 180, 245 and 305 dp. The tap rectangles in baseRects are defined separately, so
        // moving a row means editing both places.
        if(wifiSwitch)
        {
            canvas.drawText(getResources().getString(R.string.set_float_wifi_on), (int)(density * 20F), (int)(200F * density), paint);
            wifiOpenIcon.setBounds((int)(density * 330F), (int)(180F * density), (int)(density * 330F + (float)wifiOpenIcon.getIntrinsicWidth()), (int)(180F * density + (float)wifiOpenIcon.getIntrinsicHeight()));
            wifiOpenIcon.draw(canvas);
        } else
        {
            canvas.drawText(getResources().getString(R.string.set_float_wifi_off), (int)(density * 20F), (int)(200F * density), paint);
            wifiCloseIcon.setBounds((int)(density * 330F), (int)(180F * density), (int)(density * 330F + (float)wifiCloseIcon.getIntrinsicWidth()), (int)(180F * density + (float)wifiCloseIcon.getIntrinsicHeight()));
            wifiCloseIcon.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        if(lockSwitch)
        {
            canvas.drawText(getResources().getString(R.string.floatsetting_text3), (int)(density * 20F), (int)(density * 270F), paint);
            lockOpenIcon.setBounds((int)(density * 330F), (int)(245F * density), (int)(density * 330F + (float)lockOpenIcon.getIntrinsicWidth()), (int)(245F * density + (float)lockOpenIcon.getIntrinsicHeight()));
            lockOpenIcon.draw(canvas);
        } else
        {
            canvas.drawText(getResources().getString(R.string.floatsetting_text4), (int)(density * 20F), (int)(density * 270F), paint);
            lockCloseIcon.setBounds((int)(density * 330F), (int)(245F * density), (int)(density * 330F + (float)lockCloseIcon.getIntrinsicWidth()), (int)(245F * density + (float)lockCloseIcon.getIntrinsicHeight()));
            lockCloseIcon.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        if(hideSwitch)
        {
            canvas.drawText(getResources().getString(R.string.floatsetting_text5), (int)(density * 20F), (int)(density * 330F), paint);
            hideOpenIcon.setBounds((int)(density * 330F), (int)(305F * density), (int)(density * 330F + (float)hideOpenIcon.getIntrinsicWidth()), (int)(305F * density + (float)hideOpenIcon.getIntrinsicHeight()));
            hideOpenIcon.draw(canvas);
        } else
        {
            canvas.drawText(getResources().getString(R.string.floatsetting_text6), (int)(density * 20F), (int)(density * 330F), paint);
            hideCloseIcon.setBounds((int)(density * 330F), (int)(305F * density), (int)(density * 330F + (float)hideCloseIcon.getIntrinsicWidth()), (int)(305F * density + (float)hideCloseIcon.getIntrinsicHeight()));
            hideCloseIcon.draw(canvas);
        }
        canvas.restore();
        // The title is drawn last and with the larger size, after every row block has restored its
        // canvas state.
        paint.setTextSize(22F * density);
        String s = LocaleHelper.getLanguage();
        // A null language, or any value other than "ZH" or "zh", puts the title at x 48 dp; only
        // those two codes move it to 38 dp. The baseline is 27 dp either way.
        if((s == null) || !"ZH".equals(LocaleHelper.getLanguage()) && !"zh".equals(LocaleHelper.getLanguage()))
        {
            canvas.drawText(getResources().getString(R.string.float_title), (int)(48F * density), (int)(density * 27F), paint);
            return;
        } else
        {
            canvas.drawText(getResources().getString(R.string.float_title), (int)(38F * density), (int)(density * 27F), paint);
            return;
        }
    }

    /**
     * Derives one uniform scale from the width spec alone, applies it to every tap rectangle and
     * reports the background's size times that scale. The height spec only passes through
     * resolveSize and never affects the scale.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Mode 0 is MeasureSpec.UNSPECIFIED. scale drops below 1 only when the width is bounded and
        // smaller than the icon; otherwise each pass sets it back to 1. Width 360 over
        // an icon 480 wide gives 0.75, and a base left edge of 620 px becomes 465.
        int mode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        int size = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        scale = 1.0F;
        if(mode != 0 && size < iconWidth)
            scale = (float)size / (float)iconWidth;
        // Scale the touch areas to the measured width
        int index = 0;
        // Each scaled edge is recomputed from baseRects rather than from the previous scaledRects,
        // so repeated measure passes do not compound the scale.
        while(index < scaledRects.length) 
        {
            scaledRects[index].left = (int)((float)baseRects[index].left * scale);
            scaledRects[index].right = (int)((float)baseRects[index].right * scale);
            scaledRects[index].top = (int)((float)baseRects[index].top * scale);
            scaledRects[index].bottom = (int)((float)baseRects[index].bottom * scale);
            index++;
        }
        // resolveSize lets an EXACTLY spec override the computed size and an AT_MOST spec cap it.
        // For example, AT_MOST 360 with a 480 px wide image reports 360 wide by 0.75 of the image
        // height.
        setMeasuredDimension(resolveSize((int)((float)iconWidth * scale), widthMeasureSpec), resolveSize((int)(scale * (float)iconHeight), heightMeasureSpec));
    }

    /**
     * Sets the field first, so the preference write, the drawable choice and the icon-set choice
     * all see the new value. commit() writes synchronously. Enabling applies the normal icons to
     * all four toggle rows and disabling applies the un variants, after which invalidate schedules
     * onDraw.
     */
    public void setFloatWindowEnabled(boolean flag)
    {
        floatWindowEnabled = flag;
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_float_window_switch", floatWindowEnabled);
        editor.commit();
        DrawableCache drawableloader = DrawableCache.getInstance();
        // Loads only the notification drawable that onDraw needs for the new state. When the view
        // started disabled, enabling is the first load of notificationOpenIcon.
        if(floatWindowEnabled)
            notificationOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.notification_open);
        else
            notificationCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.notification_close);
        if(floatWindowEnabled)
            applyNormalIcons();
        else
            applyUnnormalIcons();
        invalidate();
    }

    /**
     * Commits under "float_hide_switch" (constructor default false), reloads the hide row's pair
     * with the normal images and schedules a redraw.
     */
    public void setHideSwitch(boolean flag)
    {
        hideSwitch = flag;
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("float_hide_switch", hideSwitch);
        editor.commit();
        DrawableCache drawableloader = DrawableCache.getInstance();
        if(hideSwitch)
        {
            hideOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            hideCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            hideOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            hideCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
        invalidate();
    }

    /**
     * Replaces any earlier listener; null is stored as given.
     */
    public void setListener(FloatSettingListener floatsettinglistener)
    {
        listener = floatsettinglistener;
    }

    /**
     * Commits under "float_lock_switch", whose constructor default is false, then reloads the lock
     * pair and redraws.
     */
    public void setLockSwitch(boolean flag)
    {
        lockSwitch = flag;
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("float_lock_switch", lockSwitch);
        editor.commit();
        DrawableCache drawableloader = DrawableCache.getInstance();
        if(lockSwitch)
        {
            lockOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            lockCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            lockOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            lockCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
        invalidate();
    }

    /**
     * Commits under "float_wifi_switch", which the constructor treats as true when unset, then
     * reloads the Wi-Fi pair and redraws.
     */
    public void setWifiSwitch(boolean flag)
    {
        wifiSwitch = flag;
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("float_wifi_switch", wifiSwitch);
        editor.commit();
        DrawableCache drawableloader = DrawableCache.getInstance();
        if(wifiSwitch)
        {
            wifiOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            wifiCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            wifiOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            wifiCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
        invalidate();
    }

    /**
     * Accepts any int and stores it with putInt under "float_window_switch"; onDraw shows the on
     * state only for 1.
     */
    public void setWindowSwitchMode(int switchMode)
    {
        windowSwitchMode = switchMode;
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("float_window_switch", windowSwitchMode);
        editor.commit();
        DrawableCache drawableloader = DrawableCache.getInstance();
        if(windowSwitchMode == 1)
        {
            floatOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            floatCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        } else
        {
            floatOpenIcon = drawableloader.getDrawable(getContext(), R.drawable.float_open);
            floatCloseIcon = drawableloader.getDrawable(getContext(), R.drawable.float_close);
        }
        invalidate();
    }

    /**
     * Tap rectangles in px at scale 1; never changed after construction.
     */
    private Rect baseRects[];
    private int iconHeight;
    private int iconWidth;
    private float density;
    private boolean floatWindowEnabled;
    private Drawable floatCloseIcon;
    private Drawable floatOpenIcon;
    /**
     * Package-visible so other code in this package can read it; assigned only through
     * setListener.
     */
    FloatSettingListener listener;
    private Drawable lockCloseIcon;
    private boolean lockSwitch;
    private Drawable lockOpenIcon;
    private Drawable notificationCloseIcon;
    private Drawable notificationOpenIcon;
    private SharedPreferences prefs;
    /**
     * Last scale computed by onMeasure; 1 until the first measure pass.
     */
    private float scale = 1.0F;
    /**
     * Package-visible tap rectangles matched to the measured size; their edges are rewritten on
     * every onMeasure.
     */
    Rect scaledRects[];
    private Drawable settingIcon;
    /**
     * Built with this view before the constructor body runs.
     */
    private android.view.View.OnTouchListener touchListener = new FloatSettingTouchListener(this);
    /**
     * 1 means on; every other value means off.
     */
    private int windowSwitchMode;
    private Drawable wifiCloseIcon;
    private Drawable wifiOpenIcon;
    private boolean wifiSwitch;
    private Drawable hideCloseIcon;
    private Drawable hideOpenIcon;
    private boolean hideSwitch;

}
