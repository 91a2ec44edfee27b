/*
 * Keeps one app-wide floating overlay, added directly to the WindowManager, that shows a traffic
 * progress bar and an optional small icon. loadFloatWindow must run first. It builds the view
 * tree, computes the share of the traffic limit already used, adds the window, and stores the
 * prefs, context, mode and layout params the other methods read. After that, the other methods
 * toggle visibility, move the window through its layout params, or restyle the bar by mode and
 * percentage.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ZftApplication;
import com.evteria.NetworkAssistant.core.ApnUtils;
import unnamed.LocaleHelper;

public class FloatWindow
{

    /**
     * Created on the first call and returned on every later one, so window state persists between
     * callers.
     */
    public static FloatWindow getInstance()
    {
        if(instance == null)
            instance = new FloatWindow();
        return instance;
    }

    /**
     * Recreates the icon if the field was cleared and reuses containerParams for it. Does nothing
     * before loadFloatWindow, since container is still null then.
     */
    public void addLinkIcon(int resId)
    {
        if(container != null)
        {
            if(linkIcon == null)
            {
                linkIcon = new ImageView(ZftApplication.getInstance().getBaseContext());
                container.addView(linkIcon, containerParams);
            }
            linkIcon.setVisibility(View.VISIBLE);
            linkIcon.setBackgroundResource(resId);
        }
    }

    /**
     * Only makes the container visible again; both arguments are ignored, and the window stays
     * attached to the WindowManager.
     */
    public void addView(SharedPreferences sharedpreferences, Context context)
    {
        if(container != null)
            container.setVisibility(View.VISIBLE);
    }

    public ZNetProgress getNetProgress()
    {
        return netProgress;
    }

    /**
     * A null text leaves the label unchanged; netProgress exists only after loadFloatWindow.
     */
    public void setProgressText(String s)
    {
        if(s != null)
            netProgress.setText(s);
    }

    public FrameLayout getView()
    {
        return container;
    }

    public void loadFloatWindow(SharedPreferences sharedpreferences, Context context, int mode)
    {
        int windowHeight = 50;
        int windowWidth = 128;
        // When the trimmed ro.product.device value equals "m9", the window is 160 dp wide instead
        // of 128; the height stays 50 dp.
        String s = ApnUtils.getSystemProperty("ro.product.device");
        if(s.trim().equals("m9"))
            windowWidth = 160;
        prefs = sharedpreferences;
        this.mode = mode;
        this.context = context;
        container = new FrameLayout(ZftApplication.getInstance().getBaseContext());
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Falls back to 31457280 (30 × 1024 × 1024) when no limit is stored.
        long trafficLimit = sharedpreferences.getLong("traffic_up_limit", 31457280L);
        // Used share of the limit as a whole percent, truncated toward zero: 15728640 used of
        // 31457280 gives 50, and usage beyond the limit gives more than 100. A stored limit of 0
        // makes the ratio infinite, which casts to Integer.MAX_VALUE, or NaN when nothing is used,
        // which casts to 0.
        int percent = (int)(((double)(LocaleHelper.getTodayTraffic(context) + LocaleHelper.getEarlierTraffic(context, sharedpreferences)) / (double)trafficLimit) * 100D);
        RelativeLayout relativelayout = new RelativeLayout(ZftApplication.getInstance().getBaseContext());
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams((int)((float)windowWidth * density), (int)(50F * density));
        container.addView(relativelayout, layoutparams);
        netProgress = new ZNetProgress(ZftApplication.getInstance().getBaseContext(), "0.00 KB/s", percent);
        android.widget.RelativeLayout.LayoutParams progressParams = new android.widget.RelativeLayout.LayoutParams((int)(116F * density), (int)(density * 26F));
        progressParams.setMargins(0, (int)(density * 7F), 0, 0);
        relativelayout.addView(netProgress, progressParams);
        // Must follow the creation of netProgress and the assignment of this.mode, because the
        // styling branches on mode.
        setProgressDrawable(percent);
        windowManager = (WindowManager)context.getSystemService("window");
        // 2010 is TYPE_SYSTEM_ERROR, flag 8 is FLAG_NOT_FOCUSABLE so the overlay does not take key
        // focus, and format -2 is PixelFormat.TRANSPARENT.
        windowParams = new android.view.WindowManager.LayoutParams((int)((float)windowWidth * density), (int)((float)windowHeight * density), 2010, 8, -2);
        // 51 is Gravity.TOP | Gravity.LEFT, so windowParams.x and y count from the top-left
        // corner.
        windowParams.gravity = 51;
        windowManager.addView(container, windowParams);
        // The touch listener receives this instance and the percent computed at load time.
        container.setOnTouchListener(new FloatWindowTouchListener(this, percent));
        linkIcon = new ImageView(ZftApplication.getInstance().getBaseContext());
        // Mode 0 gives the icon a fixed 26 dp square; any other mode uses -2 (WRAP_CONTENT) in
        // both directions.
        if(this.mode == 0)
            containerParams = new android.widget.FrameLayout.LayoutParams((int)(26F * density), (int)(26F * density));
        else
            containerParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        // 53 is Gravity.TOP | Gravity.RIGHT, which pins the icon to the container's top-right
        // corner.
        containerParams.gravity = 53;
        linkIcon.setOnClickListener(new LinkIconClickListener(this));
        container.addView(linkIcon, containerParams);
        // Starts hidden; addLinkIcon makes it visible and sets its image.
        linkIcon.setVisibility(View.GONE);
    }

    public void refresh(SharedPreferences sharedpreferences)
    {
        if(container != null)
            windowManager.updateViewLayout(container, windowParams);
    }

    /**
     * Measures the status bar offset once, from the top of the visible display frame, and caches
     * it; a top of 0 keeps the cache at 0, so the next call measures again. Raw y 300 with a 48 px
     * offset places the window at y 252.
     */
    public void refreshView(int x, int y, SharedPreferences sharedpreferences)
    {
        if(statusBarOffset == 0)
        {
            View view = container.getRootView();
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            statusBarOffset = rect.top;
        }
        windowParams.x = x;
        windowParams.y = y - statusBarOffset;
        refresh(sharedpreferences);
    }

    /**
     * When the icon exists, hides it and resets mode to 0, so the restyle below uses the normal
     * images. The percent is recomputed exactly as in loadFloatWindow, from the stored prefs and
     * context.
     */
    public void removeIcon()
    {
        if(container != null)
        {
            if(linkIcon != null)
            {
                mode = 0;
                linkIcon.setVisibility(View.GONE);
            }
            long trafficLimit = prefs.getLong("traffic_up_limit", 31457280L);
            int percent = (int)(100D * ((double)(LocaleHelper.getTodayTraffic(context) + LocaleHelper.getEarlierTraffic(context, prefs)) / (double)trafficLimit));
            setProgressDrawable(percent);
        }
    }

    public void removeView()
    {
        if(container != null)
            container.setVisibility(View.GONE);
    }

    /**
     * f is a percentage: up to 80 is green, above 80 up to 100 is yellow, and above 100 is red.
     * Mode 0 uses the normal background with highlighting and mode 1 the un variants without it;
     * any other mode only updates the text and the progress value.
     */
    public void setNetProgress(float f, String s)
    {
        if(s != null)
            netProgress.setText(s);
        netProgress.setProgress(f);
        if(mode == 0)
        {
            netProgress.setBackgroundImage(R.drawable.float_window_normal_bg);
            if(f <= 80F)
                netProgress.setProgressImage(R.drawable.float_clip_green);
            else
            if(f > 80F && f <= 100F)
                netProgress.setProgressImage(R.drawable.float_clip_yellow);
            else
                netProgress.setProgressImage(R.drawable.float_clip_red);
            netProgress.setHighlighted(true);
            return;
        }
        if(mode == 1)
        {
            netProgress.setBackgroundImage(R.drawable.float_window_unnormal_bg);
            if(f <= 80F)
                netProgress.setProgressImage(R.drawable.float_clip_unnormal_green);
            else
            if(f > 80F && f <= 100F)
                netProgress.setProgressImage(R.drawable.float_clip_unnormal_yellow);
            else
                netProgress.setProgressImage(R.drawable.float_clip_unnormal_red);
            netProgress.setHighlighted(false);
        }
    }

    /**
     * Uses the same thresholds and mode split as setNetProgress but only restyles, leaving text
     * and progress untouched; for example, 85 in mode 1 picks float_clip_unnormal_yellow. A NaN f
     * fails every comparison and lands in the red branch.
     */
    public void setProgressDrawable(float f)
    {
        if(f <= 80F)
        {
            if(mode == 0)
            {
                netProgress.setProgressImage(R.drawable.float_clip_green);
                netProgress.setBackgroundImage(R.drawable.float_window_normal_bg);
                netProgress.setHighlighted(true);
                return;
            }
            if(mode == 1)
            {
                netProgress.setProgressImage(R.drawable.float_clip_unnormal_green);
                netProgress.setBackgroundImage(R.drawable.float_window_unnormal_bg);
                netProgress.setHighlighted(false);
            }
        } else
        if(f > 80F && f <= 100F)
        {
            if(mode == 0)
            {
                netProgress.setProgressImage(R.drawable.float_clip_yellow);
                netProgress.setBackgroundImage(R.drawable.float_window_normal_bg);
                netProgress.setHighlighted(true);
                return;
            }
            if(mode == 1)
            {
                netProgress.setProgressImage(R.drawable.float_clip_unnormal_yellow);
                netProgress.setBackgroundImage(R.drawable.float_window_unnormal_bg);
                netProgress.setHighlighted(false);
            }
        } else
        if(mode == 0)
        {
            netProgress.setProgressImage(R.drawable.float_clip_red);
            netProgress.setBackgroundImage(R.drawable.float_window_normal_bg);
            netProgress.setHighlighted(true);
            return;
        } else
        if(mode == 1)
        {
            netProgress.setProgressImage(R.drawable.float_clip_unnormal_red);
            netProgress.setBackgroundImage(R.drawable.float_window_unnormal_bg);
            netProgress.setHighlighted(false);
        }
    }

    private static FloatWindow instance;
    private FrameLayout container;
    private android.widget.FrameLayout.LayoutParams containerParams;
    private Context context;
    /**
     * Package-visible and created together with the single instance, bound to it.
     */
    Handler handler = new FloatWindowHandler(this);
    private ImageView linkIcon;
    /**
     * 0 selects the normal styling and 1 the un variant. loadFloatWindow sets it, and removeIcon
     * resets it to 0.
     */
    int mode;
    private ZNetProgress netProgress;
    SharedPreferences prefs;
    /**
     * Cached status bar height in px; 0 means it has not been measured yet.
     */
    private int statusBarOffset;
    private WindowManager windowManager;
    /**
     * Package-visible and changed in place by refreshView before each updateViewLayout call.
     */
    WindowManager.LayoutParams windowParams;

}
