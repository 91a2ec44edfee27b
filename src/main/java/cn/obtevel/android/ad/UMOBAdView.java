/*
 * A RelativeLayout that hosts one ad at a time and decides when that ad is refreshed. The
 * constructor checks for an app key, reads optional XML attributes into a shared AdStyle,
 * registers with AdController and adds a hidden overlay that holds a download button. AdController
 * passes ad data to createAdContainer, which builds an AdContainerView and posts its rendering and
 * display to the shared main Handler; switchBanner and fadeInBanner then swap the visible banner.
 * Window focus, window visibility, view visibility and attach/detach each call
 * updateRefreshSchedule, which adds up display time and posts or cancels a delayed AdRefreshTask.
 * Touch, trackball and key input can end in loadAd, which reports a click and hands the ad to the
 * controller.
 */
package cn.obtevel.android.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.AnimationFactory;
import unnamed.SdkUtils;

/**
 * 广告展示载体View，Adview用于接收广告控制器(AdController)分发的广告对象，利用{@link AdContainerView}来创建具体的广告展示，并执行广告
 * 内容的展示，切换，下载，点击等操作.
 */
public class UMOBAdView extends RelativeLayout
{
    /**
     * Holds the colors, alpha and item list written by the XML attributes and the public setters;
     * the same instance is handed to AdController.getInstance in the constructor.
     */
    private AdStyle          adDataStore        = null;           // 广告附加信息
    private AdCallback       adListener         = null;           // 广告监听器
    private AdInfo           adInfo             = null;           // 广告数据
    /**
     * Set by loadAd and cleared only through clearLoading.
     */
    private boolean          loading            = false;
    /**
     * Becomes true once a tap has shown the download overlay; while it is true, loadAd skips the
     * click report and onInterceptTouchEvent stops intercepting, so the download button receives
     * touches.
     */
    protected boolean        downloadStarted    = false;
    /**
     * Result of checkDownloadAvailable; createAdContainer resets it to false for each new ad.
     */
    private boolean          downloadPending    = false;
    private boolean          expanded           = false;
    /**
     * Changed only through the static click-count helpers below.
     */
    private int              clickCount         = 0;
    private boolean          attached           = false;
    /**
     * True after construction and after detach, cleared by createAdContainer; while true,
     * onMeasure forces a refresh and a wait interval of 0 still allows scheduled refreshes.
     */
    private boolean          canRefresh         = false;
    private boolean          windowFocused      = false;
    /**
     * Uptime in milliseconds at which the current visible period began, or 0 while refresh timing
     * is paused.
     */
    private long             lastRefreshTime    = 0;
    /**
     * Milliseconds the current ad has been on screen, summed over visible periods; it is
     * subtracted from the next refresh delay.
     */
    private long             displayedTime      = 0;
    /**
     * The one AdRefreshTask pending on mainHandler, or null when none is queued.
     */
    private AdRefreshTask    refreshTask        = null;
    AdController             adManager          = null;           // 广告广告数据控制管理器
    /**
     * Last value passed to onWindowVisibilityChanged; the constructor starts it at View.VISIBLE.
     */
    private int              windowVisibility   = 0;
    /**
     * A 1x1 child holding the download button; it is shown while the view is pressed and while a
     * download is pending.
     */
    protected RelativeLayout overlayLayout      = null;

    protected AdContentView  bufferA            = null;
    protected AdContentView  bufferB            = null;

    /**
     * Set through setAnimating; while true, switchBanner ignores any new banner instead of queuing
     * it.
     */
    private boolean          transitioning      = false;         // 是否正在进行切换
    private boolean          animationEnabled   = true;          // 是否开启切换动画
    /**
     * The banner currently on display, null until one is assigned; dispatchTouchEvent and
     * onMeasure read its screen size.
     */
    protected AdContainerView bannerView         = null;
    /**
     * Taken from instanceCounter, so the first view that passes the app-key check gets 0, the next
     * one 1, and so on.
     */
    protected int            adViewId           = 0;
    protected Button         downloadButton     = null;
    /**
     * When true, dispatchTouchEvent skips all ad handling and returns true, so the event is
     * swallowed.
     */
    private boolean          touchLocked        = false;
    private ProgressBar      progressBar        = null;
    /**
     * Assigned only when initialization succeeds; loadAd, checkDownloadAvailable and
     * createAdContainer use it.
     */
    Context context      = null;
    /**
     * Static, so the numbering is shared across every UMOBAdView in the process.
     */
    private static int instanceCounter = 0;


    Handler handler = new Handler();
    // Handler shared by all instances for posting work to the UI thread
    final static Handler mainHandler = new Handler();

    /**
     * Passes no attributes, so none of the XML settings below are read.
     */
    public UMOBAdView(Activity activity) {
        this(activity, null, 0);
    }

    public UMOBAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When no app key is configured, everything after the check is skipped and adManager,
     * overlayLayout and downloadButton stay null; the null checks in setPressed,
     * updateRefreshSchedule, onDetachedFromWindow and onMeasure rely on that.
     */
    public UMOBAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adDataStore = new AdStyle();
        canRefresh = true;
        animationEnabled = true;

        try
        {
            SdkUtils.logInfo(this, "ADView初始化.... ");
            boolean initSuccess = true;

            // A null key and an empty key both count as missing.
            if(AdConfig.getInstance().getAppKey(context) == null || AdConfig.getInstance().getAppKey(context).length() <=0)
            {
                SdkUtils.logError(UMOBAdView.class.getSimpleName(), "缺少必要参数：appkey");
                initSuccess = false;
            }

            // The controller is obtained first so that it exists before any lifecycle callback
            // reaches updateRefreshSchedule.
            if(initSuccess)
            {
				/*初始化Adview的各项基本设置 */
                adManager = AdController.getInstance(context, adDataStore, this);

                try {
                    // A failure here is only logged, so the rest of the view is still built
                    // without the progress bar.
                    progressBar = createProgressBar(context);
                }
                catch (Exception e)
                {
                    SdkUtils.logException(e);
                }

                bufferA = new AdContentView(context);
                bufferB = new AdContentView(context);

                adViewId = instanceCounter++;

                SdkUtils.logInfo(this, "当前 ADView ID: " + adViewId);
                // Children get the first chance to take focus; this view takes focus only if none
                // of them does.
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                setClickable(true);
                setLongClickable(false);
                setGravity(Gravity.CENTER);

                if(attrs != null)
                {
                    SdkUtils.logVerbose(this, "发现属性设置...");
                    String namespace = "http://schemas.android.com/apk/res/"+ context.getPackageName();
                    // Falls back to 20 seconds when the attribute is absent; the value is stored
                    // in the global AdConfig, so it affects every view, not just this one.
                    int refreshInterval = attrs.getAttributeIntValue(namespace, "refreshInterval", 20);
                    SdkUtils.logVerbose(this, "读取广告刷新时间 " + refreshInterval + "s");
                    AdConfig.getInstance().setBaseInterval(refreshInterval);

                    String bgColor = attrs.getAttributeValue(namespace, "BackgroundColor");
                    if(bgColor != null)
                    {
                        SdkUtils.logVerbose(this, "从配置中读取背景颜色" + bgColor);
                        // A color string that fails validation is ignored without any error.
                        if(SdkUtils.isValidColor(bgColor))
                        {
                            setBackgroundColor(bgColor);
                        }
                    }

                    String fgColor = attrs.getAttributeValue(namespace, "TextColor");
                    if(fgColor != null)
                    {
                        SdkUtils.logVerbose(this, "从配置中读取文字颜色:" + fgColor);
                        if(SdkUtils.isValidColor(fgColor))
                        {
                            setTextColor(fgColor);
                        }
                    }

                    // Read as unsigned with -1 as the "absent" marker, so only a present attribute
                    // changes the alpha.
                    int alpha = attrs.getAttributeUnsignedIntValue(namespace, "Transparent", -1);
                    if (alpha != -1) {
                        setTransparency(alpha);
                        SdkUtils.logVerbose(this, "从配置中读取背景透明度" + alpha);
                        setTransparency(alpha);
                    }
                }

                this.context = context;
                bannerView = null;
                // Starts out as focused and visible, so a refresh can be scheduled before the
                // first focus or visibility callback arrives.
                windowFocused = true;
                windowVisibility = View.VISIBLE;

                overlayLayout = new RelativeLayout(this.context);
                // The overlay starts at 1x1 and GONE; setPressed and dispatchTouchEvent bring it
                // to the front and show it.
                LayoutParams lp = new LayoutParams(1, 1);
                overlayLayout.setLayoutParams(lp);
                Drawable placeholder = createGradientPlaceholder(1, 1);
                overlayLayout.setBackgroundDrawable(placeholder);
                overlayLayout.setLongClickable(false);
                overlayLayout.setVisibility(View.GONE);

                // create button
                RelativeLayout.LayoutParams downloadBtnLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The button sits at the right edge, vertically centered, with a 10 px right
                // margin.
                downloadBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                downloadBtnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                downloadBtnLayout.rightMargin = 10;

                Button downloadBtn = new Button(this.context);
                downloadBtn.setText(" 点击下载 ");
                downloadBtn.setTextSize(15.0f);
                downloadBtn.setTextColor(Color.WHITE);

                // 按钮初始背景
                int[] colors1 = new int[2];
                colors1[0] = 0xffff9900;
                colors1[1] = 0xffff6600;

                // The normal and pressed drawables share colors and stroke and differ only in
                // gradient direction; both are handed to ButtonTouchListener.
                GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors1);
                drawable1.setStroke(1, 0xff888888);
                drawable1.setCornerRadius(5);

                // 按钮按下背景
                int[] colors2 = new int[2];
                colors2[0] = 0xffff9900;
                colors2[1] = 0xffff6600;

                GradientDrawable drawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors2);
                drawable2.setStroke(1, 0xff888888);
                drawable2.setCornerRadius(5);

                downloadBtn.setBackgroundDrawable(drawable1);
                downloadBtn.setVisibility(View.GONE);
                downloadBtn.setOnTouchListener(new ButtonTouchListener(drawable1, drawable2));

                downloadButton = downloadBtn;
                overlayLayout.addView(this.downloadButton, downloadBtnLayout);
                // Clicks on the overlay area go to AdCloseListener, which receives this view.
                overlayLayout.setOnClickListener(new AdCloseListener(this));
                addView(overlayLayout);
            }
        }
        catch(Exception E)
        {
            // Any exception during setup is only logged, so the view can be left partly built.
            SdkUtils.logError(this, E.getMessage());
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Acts only when the pressed state actually changes, and only when the overlay exists.
        if (overlayLayout != null && isPressed() != pressed) {
            // Pressing shows the overlay, releasing hides it
            if (pressed) {
                // bringToFront is needed because banners are added after the overlay and would
                // otherwise be drawn over it.
                overlayLayout.bringToFront();
                overlayLayout.setVisibility(View.VISIBLE);
            } else {
                overlayLayout.setVisibility(View.GONE);
            }
        }
        super.setPressed(pressed);
    }

    protected static Drawable createPlaceholderDrawable(int width, int height)
    {
        return createGradientPlaceholder(width, height);
    }

    public static String getVersion()
    {
        return "1.0.2";
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        SdkUtils.logInfo(this, "onWindowFocusChanged: " + hasWindowFocus);
        // Losing focus pauses display timing and may cancel the pending refresh; regaining it
        // restarts the period.
        windowFocused = hasWindowFocus;
        updateRefreshSchedule(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private ProgressBar createProgressBar(Context context)
    {
        SdkUtils.logVerbose(this, "初始化进度条...");

        // Copies the default horizontal progress drawable, keeping its background and
        // secondary-progress layers and replacing the progress layer with a gradient clipped from
        // the left.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);

        LayerDrawable layerDrawable =(LayerDrawable) progressBar.getProgressDrawable();
        Drawable[] pgBar = new Drawable[layerDrawable.getNumberOfLayers()];

        for(int i = 0; i < layerDrawable.getNumberOfLayers(); i++)
        {
            switch(layerDrawable.getId(i))
            {
                case android.R.id.background:
                    pgBar[i] = layerDrawable.getDrawable(i);
                    break;
                case android.R.id.secondaryProgress:
                    pgBar[i] = layerDrawable.getDrawable(i);
                    break;
                case android.R.id.progress:
                    int[] colors = {Color.argb(0xff, 0xc5, 0xfa, 0xf9), Color.WHITE};
                    GradientDrawable colorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    colorDrawable.setGradientCenter(0, 0.5f);
                    colorDrawable.setGradientRadius((float) (60 * Math.sqrt(5)));
                    colorDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    colorDrawable.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
                    Drawable progressDrawable = layerDrawable.getDrawable(i);
                    // The ClipDrawable shows a fraction of the gradient set by its level (0 to
                    // 10000); level 5000, for example, shows the left half.
                    pgBar[i] = new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    ((ClipDrawable) pgBar[i]).setLevel(progressDrawable.getLevel());
                    break;
            }
        }

        LayerDrawable layerDrawableCustomized = new LayerDrawable(pgBar);
        progressBar.setProgressDrawable(layerDrawableCustomized);
        // Starts empty and hidden until a download reports progress.
        progressBar.setProgress(0);

        SdkUtils.logVerbose(this, "初始化进度条成功");
        return progressBar;
    }

    protected static AdContainerView setBannerView(UMOBAdView adView, AdContainerView banner)
    {
        // Returns the value of the assignment, so the caller gets back the banner it passed in.
        return adView.bannerView = banner;
    }

    protected static void notifyListener(UMOBAdView adview)
    {
        // Posts AdReadTask to the UI thread only when a listener is registered; createAdContainer
        // calls this when no banner could be built.
        if(adview != null && adview.adListener != null && mainHandler != null)
        {
            mainHandler.post(new AdReadTask(Objects.requireNonNull(adview), (byte) 0));
        }
    }

    /**
     * Handles updating this view's dimensions in the UI thread.
     */
    protected static void postDimensions(UMOBAdView adView, int w, int h) {
        // Posts an AdLayoutUpdater with the new width and height, so callers on other threads can
        // resize the view.
        mainHandler.post(new AdLayoutUpdater(adView, w, h));
    }

    /**
     * 切换广告并处理其它动画请求
     */
    protected static void switchBanner(UMOBAdView adView, AdContainerView newBanner, int animationType)
    {
        // 如果不是正在切换中，就切换新的广告
        if (!adView.transitioning)
        {
            // While a transition is running the new banner is dropped; otherwise
            // AdSwitchAnimationListener gets the view, the new banner and the type, so it can
            // finish the swap when the animation ends.
            final Animation animation = AnimationFactory.createAnimation(animationType, adView);
            animation.setAnimationListener(new AdSwitchAnimationListener(Objects.requireNonNull(adView), adView, newBanner, animationType));

            if (!(adView.animationEnabled))
            {
                // A zero duration still runs the animation and its listener, so the swap happens
                // without visible motion.
                animation.setDuration(0);
            }

            // Types 5 and 7 animate the incoming banner itself, which is made visible first (0 is
            // View.VISIBLE); other types animate the whole view.
            if ((animationType == 5) || (animationType == 7) )
            {
                newBanner.setVisibility(0);
                newBanner.startAnimation(animation);
            }
            else
                adView.startAnimation(animation);
        }

    }

    /**
     * 更新广告的刷新计划
     */
    protected static void startRefresh(UMOBAdView adView, boolean enable)
    {
        // A null view is ignored; otherwise scheduling runs as if the view had just become active.
        if(adView != null)
            adView.updateRefreshSchedule(true);
    }

    protected static long resetDisplayTime(UMOBAdView adView)
    {
        // Clearing the display time means the next schedule waits the full interval, not just the
        // remainder.
        return adView.displayedTime = 0;
    }

    /**
     * Draws a width by height bitmap with a solid fill, a gradient over the upper part and a solid
     * lower band, then returns it at alpha 150 of 255. A zero or negative size makes
     * Bitmap.createBitmap throw, and the catch then returns null.
     */
    private static Drawable createGradientPlaceholder(int width, int height)
    {
        BitmapDrawable placeHolderDrawable = null;
        Rect rect = null;

        try
        {
            rect = new Rect(0, 0, width, height);
            Bitmap bitmapPlaceholder = Bitmap.createBitmap(rect.width(), rect.height(), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapPlaceholder);

            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#bbbbbbbb"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);

            // Draw gradient over the upper part
            int[] textGradientColors = { Color.parseColor("#66666666"), Color.parseColor("#bbbbbbbb") };
            GradientDrawable gradientText = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, textGradientColors);
            // Despite its name, left is a y boundary at 0.4375 of the height below the top: a
            // height of 64 gives 28, so the gradient covers rows 0 to 27 and the solid fill covers
            // rows 28 to 63.
            int left = (int) (rect.height() * 0.4375) + rect.top;
            gradientText.setBounds(rect.left, rect.top, rect.right, left);
            gradientText.draw(canvas);

            // Draw bottom color to match background
            canvas.drawRect(new Rect(rect.left, left, rect.right, rect.bottom), paint);
            placeHolderDrawable = new BitmapDrawable(bitmapPlaceholder);
            placeHolderDrawable.setAlpha(150);

        }
        catch(Exception e)
        {
            SdkUtils.logException(e);
            placeHolderDrawable = null;
        }

        return placeHolderDrawable;
    }

    /**
     * 替换当前广告，已附加到窗口时执行渐显动画
     */
    protected static void fadeInBanner(UMOBAdView adView, AdContainerView banner)
    {
        // The new banner is shown and stored before the old one is removed, and the old banner's
        // resources are cleared once it leaves the view.
        SdkUtils.logInfo(UMOBAdView.class.getSimpleName(), "开始渐变动画");
        AdContainerView oldBanner = adView.bannerView;
        banner.setVisibility(View.VISIBLE);
        adView.bannerView = banner;

        if(oldBanner != null)
        {
            adView.removeView(oldBanner);
            oldBanner.clearResources();
        }

        // The 233 ms accelerating fade runs only while attached; setFillAfter keeps the view fully
        // opaque after it ends.
        if(adView.attached)
        {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(233);
            animation.startNow();
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            adView.startAnimation(animation);
        }
    }

    /**
     * 广告切换管理
     */
    private void updateRefreshSchedule(boolean enable)
    {
        // Does nothing when no app key was found; the lock is the same one used by setAdListener
        // and setVisibility.
        if(adManager != null)
        {

            synchronized (this)
            {
                SdkUtils.logInfo(this, "广告刷新时间: " + AdConfig.getInstance().getWaitInterval() + "s");
                final long defaultInterval = 20 * 1000;
                if(!enable)
                {
                    // Pausing adds the time since lastRefreshTime to displayedTime and then zeroes
                    // lastRefreshTime, so repeated pauses do not count the same span twice.
                    if(lastRefreshTime != 0)
                    {
                        displayedTime += (SystemClock.uptimeMillis() - lastRefreshTime);
                        lastRefreshTime = 0;
                    }
                    SdkUtils.logVerbose(this, "广告展示时间： " + displayedTime + " ms");
                }
                else
                {
                    lastRefreshTime = SystemClock.uptimeMillis();
                    SdkUtils.logVerbose(this, "广告开始刷新时间: " + lastRefreshTime);
                }
                int interval = AdConfig.getInstance().getWaitInterval();  //广告刷新时间
                // A refresh is wanted when the interval is positive, or when it is 0 and
                // canRefresh is set.
                boolean needRefresh = (interval > 0) || ((interval == 0) && canRefresh);

                if(!needRefresh)
                {
                    SdkUtils.logVerbose(this, "Set refreshable flag to FALSE");
                }
                else
                {
                    SdkUtils.logVerbose(this, "Set refreshable flag to TRUE");
                }

                // A task is scheduled only when enabled and both the view and its window are
                // visible and focused; any earlier task is cancelled first, so at most one stays
                // pending.
                if(enable && needRefresh && (getVisibility() == View.VISIBLE) && (windowVisibility == View.VISIBLE) && windowFocused)
                {
                    cancelRefresh();
                    refreshTask = new AdRefreshTask(this, (byte) 0);
                    long refreshInterval = defaultInterval;
                    if(interval == 0)
                    {
                        // With interval 0 the base is 20 s. The delay is the interval minus the
                        // time already shown, but never below 2 s: with a 30 s interval and 25000
                        // ms shown it is 5000 ms, and with 29000 ms shown it is raised from 1000
                        // to 2000 ms.
                        refreshInterval = defaultInterval - displayedTime;
                        refreshInterval = refreshInterval > 2*1000 ? refreshInterval : 2*1000;
                        mainHandler.postDelayed(refreshTask, refreshInterval);
                        SdkUtils.logInfo(this, "广告再次刷新时间间隔"+refreshInterval);
                    }
                    else
                    {
                        refreshInterval = interval*1000 - displayedTime;
                        refreshInterval = refreshInterval > 2*1000 ? refreshInterval : 2*1000;
                        SdkUtils.logInfo(this, "广告再次刷新时间间隔"+refreshInterval);
                        mainHandler.postDelayed(refreshTask, refreshInterval);
                    }
                }
                else
                {
                    // With a positive interval and enable still true (for example, while hidden),
                    // an already pending task is left in place.
                    if(!enable || (AdConfig.getInstance().getWaitInterval() == 0))
                    {
                        cancelRefresh();
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        SdkUtils.logInfo(this, "onAttachedToWindow: AdView is attached to window");
        // attached must be set before scheduling, and fadeInBanner reads it to decide whether to
        // animate.
        attached = true;
        updateRefreshSchedule(true);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if(adManager != null)
        {
            // Re-arming canRefresh makes the next attach or measure pass request a fresh ad; the
            // banner's resources are released but bannerView still points to it.
            attached = false;
            canRefresh = true;
            adManager.resetAvgTime();
            updateRefreshSchedule(false);

            if(bannerView != null)
            {
                bannerView.clearResources();
            }

            AdRequester.resetStats();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        SdkUtils.logVerbose(this, "onWindowVisibilityChanged (Visibility: " + visibility + ")");
        windowVisibility = visibility;
        // Any window visibility other than VISIBLE pauses timing, just as losing focus does.
        updateRefreshSchedule(visibility == View.VISIBLE);
        super.onWindowVisibilityChanged(visibility);
    }

    protected static boolean setExpanded(UMOBAdView adView, boolean expanded)
    {
        // These static helpers return the value they assign, so callers can use them inside
        // expressions.
        return adView.expanded = expanded;
    }

    protected static AdController getAdManager(UMOBAdView adView)
    {
        return adView.adManager;
    }

    protected static boolean setTouchLocked(UMOBAdView adView, boolean touchLocked)
    {
        return adView.touchLocked = touchLocked;
    }

    protected static boolean isExpanded(UMOBAdView adView)
    {
        return adView.expanded;
    }

    protected static int getClickCount(UMOBAdView adView)
    {
        return adView.clickCount;
    }

    protected static int incrementClickCount(UMOBAdView adView)
    {
        // Post-increment returns the old count: from 0 it returns 0 and leaves the field at 1.
        return adView.clickCount++;
    }

    protected static int resetClickCount(UMOBAdView adView)
    {
        return adView.clickCount = 0;
    }

    protected static int getWindowVisibility(UMOBAdView adView)
    {
        return adView.windowVisibility;
    }

    protected static boolean isWindowFocused(UMOBAdView adView)
    {
        return adView.windowFocused;
    }

    protected static boolean clearLoading(UMOBAdView adView)
    {
        return adView.loading = false;
    }

    private void cancelRefresh()
    {

        // Marks the task as paused, removes it from the handler queue and drops the reference;
        // with no task, nothing happens.
        if((mainHandler != null) && (refreshTask != null))
        {
            refreshTask.paused = true;
            mainHandler.removeCallbacks(refreshTask);
            refreshTask = null;
        }
    }

    protected static boolean setCanRefresh(UMOBAdView adView)
    {
        // Always sets canRefresh to true and returns true.
        return adView.canRefresh = true;
    }

    private void loadAd()
    {
        if(!loading)
        {
            loading = true;
        }

        // 上报广告点击
        if(!downloadStarted && adInfo != null)
        {
            if(this != null && adListener != null && mainHandler != null)
            {
                mainHandler.post(new AdClickTask(Objects.requireNonNull(this), (byte) 0));
            }
            new AdRequester(adManager).sendClickReport(context, adInfo.getPlanId(), adInfo.getMatId(), 0);
            adManager.parseAd(adInfo);
        }
    }

    private void checkDownloadAvailable()
    {
        // Expects adInfo to be set; dispatchTouchEvent calls it only after loadAd on a tap inside
        // the banner.
        ArrayList<AdClickAction> actionList = adInfo.getActions();
        for(AdClickAction action: actionList)
        {
            // Actions that cannot be resolved are skipped; the first resolvable action decides the
            // result.
            if(action.isResolvable()== false)
            {
                continue;
            }
            // A download is pending only for a download target that needs install confirmation
            // with confirm type 0, and only when DownloadedFiles.find finds no local file; any
            // other first action, or an empty list, gives false.
            if(action.getTargetType() != null && (action.getTargetType().equals(ActionKind.DOWNLOAD.getValue()) && (action.isInstallConfirm() && action.getConfirmType() == 0)))
            {
                if(unnamed.DownloadedFiles.find(context, action.getClickUrl(), action.getFileName()) == null)
                {
                    downloadPending = true;
                    return;
                }
            }
            break;
        }
        downloadPending = false;
    }

    /**
     * 根据广告信息创建广告容器并交给UI线程展示
     */
    protected final void createAdContainer(AdInfo info)
    {
        SdkUtils.logInfo(this, "开始创建广告容器");
        // A null info is only logged and leaves every field unchanged.
        if(info == null)
        {
            SdkUtils.logError(this, "广告信息为空，创建容器");
        }
        else
        {
            adInfo = info;
            // The old canRefresh value goes to AdShowRunnable, and clearing it stops onMeasure
            // from forcing further refreshes while this ad is shown.
            boolean wasRefreshable = canRefresh;
            canRefresh = false;
            downloadPending = false;
            int visibility = getVisibility();
            AdContainerView banner = AdContainerView.create(context, info);
            if(banner != null)
            {
                // Handler messages posted without delay run in order, so the renderer runs before
                // AdShowRunnable shows the banner; the banner takes on this view's current
                // visibility.
                mainHandler.post(banner.getRenderer());
                banner.setVisibility(visibility);
                banner.setGravity(Gravity.CENTER);
                banner.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                mainHandler.post(new AdShowRunnable(this, banner, visibility, wasRefreshable));
            }
            else
            {
                // When no banner can be built, the listener is notified and the controller is
                // reset and asked for another ad.
                SdkUtils.logError(this, "获取到广告内容为空，重新获取广告");
                notifyListener(this);
                adManager.resetLoading();
                adManager.refreshView();
            }
        }
    }

    /**
     * 通知JS用户已确认
     */
    protected final void confirmDownload()
    {
        // Expects bannerView to be set; only a banner with a web view is told about the
        // confirmation.
        if(bannerView.getWebView() != null)
        {
            SdkUtils.logVerbose(this, "Notify JS for user confirm.");
            bannerView.getWebView().notifyUserConfirm();
        }
    }

    protected final AdVisibilityTask createRequest()
    {
        // Each call builds a new AdVisibilityTask bound to this view.
        return new AdVisibilityTask(this);
    }

    /**
     * 	控制动画效果
     */
    protected final void setAnimating(boolean enabled)
    {
        // Pauses the pending refresh for the length of a transition and releases it afterwards;
        // switchBanner checks transitioning to drop overlapping switches.
        if(refreshTask != null)
            refreshTask.paused = enabled;
        transitioning = enabled;
    }

    /**
     * 	获取下载按钮
     */
    protected final Button getDownloadButton()
    {
        return downloadButton;
    }

    /**
     * 判断广告是否可见
     */
    protected final boolean isVisibleInHierarchy()
    {
        // Walks up the ancestors until it reaches a non-View parent, returning false at the first
        // one that is not VISIBLE; this view's own visibility is not checked, and a detached view
        // returns true.
        boolean result = true;
        ViewParent obj = getParent();
        while(obj != null && obj instanceof View)
        {
            if(((View)obj).getVisibility() != View.VISIBLE)
            {
                result = false;
                break;
            }

            obj = obj.getParent();
        }
        return result;
    }

    /**
     * 广告是否能够刷新
     */
    protected final boolean canRefresh()
    {
        return canRefresh;
    }

    /**
     * 通过参数方式设置广告文字颜色
     */
    public final void setTextColor(String color)
    {
        adDataStore.setFgColor(color);
    }

    /**
     * 通过参数方式设置广告背景颜色
     */
    public final void setBackgroundColor(String color)
    {
        // Takes a color string, unlike View.setBackgroundColor(int); the value goes into the style
        // store and the view is redrawn.
        adDataStore.setBgColor(color);
        invalidate();
    }

    /**
     * 获取广告列表
     */
    public final ArrayList getAdList()
    {
        return adDataStore.getItems();
    }

    /**
     * 设置透明度
     */
    public final void setTransparency(int alpha)
    {
        adDataStore.setAlpha(alpha);
    }

    /**
     * 注册广告监听器
     */
    public final void setAdListener(AdCallback listener)
    {
        synchronized(this)
        {
            adListener = listener;
        }
    }

    /**
     * 设置广告刷新时间
     */
    public final void setRefreshInterval(int interval)
    {
        SdkUtils.logVerbose(this, new StringBuilder("APP自行设置广告刷新时间: ").append(interval).append("s").toString());
        // Stored in the global AdConfig, so it applies to every view and takes effect at the next
        // updateRefreshSchedule call; 0 selects the 20 s base while canRefresh holds.
        AdConfig.getInstance().setWaitInterval(interval);
    }

    /**
     * 获取广告监听器
     */
    public final AdCallback getAdListener()
    {
        return adListener;
    }

    /**
     * 获取是否有切换动画
     */
    protected final boolean isAnimationEnabled()
    {
        return animationEnabled;
    }

    /**
     * 广告点击处理及上报
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        // Without a banner, or while touch is locked, the event is not passed to children and true
        // is returned, so it is consumed.
        boolean isClicked = true;
        boolean result = true;
        if(!touchLocked && bannerView != null)
        {
            int x = (int)event.getRawX();
            int y = (int)event.getRawY();

            // judge x,y in adview valid area
            int[] location = new int[2];
            bannerView.getLocationOnScreen(location);
            int startX = location[0];
            int startY = location[1];
            // The hit area is the banner's on-screen rectangle compared with raw screen
            // coordinates: a banner at (0, 100) sized 320x50 covers x 0 to 319 and y 100 to 149,
            // so a tap at y 160 counts as outside.
            Rect rect = new Rect(startX, startY, startX +bannerView.getScreenWidth(), startY+ bannerView.getScreenHeight());
            SdkUtils.logVerbose(this, "广告Banner位置:" + rect.toString());
            SdkUtils.logVerbose(this, "点击的位置"+ x +", "+y);
            if(!rect.contains(x, y))
            {
                isClicked = false;
                SdkUtils.logVerbose(this, "点击位置不在广告banner中");
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_UP:
                    if(isClicked)
                    {
                        // loadAd runs before the download check, so the first tap on a download ad
                        // is still reported as a click.
                        loadAd();

                        if(bannerView.getWebView() != null)
                        {
                            // 传递坐标
                            int xx = (int) event.getX();
                            // These coordinates are relative to this view, not the screen, and are
                            // handed to the banner's web view.
                            int yy = (int) event.getY();
                            bannerView.getWebView().passTouchPosition(xx, yy);
                        }

                        checkDownloadAvailable();
                        // The waiter thread starts only on the first tap; setting downloadStarted
                        // then stops the click report and the touch interception on later taps.
                        if(downloadPending == true)
                        {
                            if(downloadStarted == false)
                            {
                                Thread downloadWaiter = new Thread(new AdLoadWaiter(this));
                                downloadWaiter.start();
                            }

                            adManager.setViewVisible(true);

                            // Create button background at #ff6600
                            int[] colors1 = new int[2];
                            colors1[0] = 0xffff9900;
                            colors1[1] = 0xffff6600;

                            GradientDrawable drawableNew = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors1);
                            drawableNew.setStroke(1, 0xff888888);
                            drawableNew.setCornerRadius(6);
                            downloadButton.setBackgroundDrawable(drawableNew);
                            downloadButton.setTextColor(Color.parseColor("#ff000000"));

                            overlayLayout.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.VISIBLE);
                            downloadStarted = true;
                        }
                        else
                        {
                            downloadStarted = false;
                            overlayLayout.setVisibility(View.GONE);
                            downloadButton.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        downloadStarted = false;
                        overlayLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                    }


                    break;
                // Pressing shows the overlay at once; ACTION_UP later keeps it or hides it.
                case MotionEvent.ACTION_DOWN:
                    overlayLayout.bringToFront();
                    overlayLayout.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_SCROLL:
                    break;
            }
            // The event reaches children only after the ad handling above.
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    /**
     * 轨迹球事件处理
     */
    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event)
    {
        if(Log.isLoggable("UMOBSDK", Log.DEBUG))
        {
            Log.d("UMOBSDK", "dispatchTrackballEvent");
        }

        final int action = event.getAction();
        // Down presses the view, which shows the overlay; up reports a click only while the view
        // holds focus, then releases.
        if(action == MotionEvent.ACTION_DOWN)
        {
            setPressed(true);
        } else if(MotionEvent.ACTION_UP == action)
        {
            if(hasFocus())
            {
                loadAd();
            }
            setPressed(false);
        }

        return super.dispatchTrackballEvent(event);
    }

    /**
     * 消费所有触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * 广告阻止事件处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Children receive touches only after the download overlay has been shown.
        return !downloadStarted;
    }
    /**
     * 键盘事件 - 按下
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        if(Log.isLoggable("UMOBSDK", Log.DEBUG))
        {
            Log.d("UMOBSDK", "onKeyDown:" + keyCode + "|" + msg);
        }

        // Enter and the D-pad center key press the view, which shows the overlay.
        if(KeyEvent.KEYCODE_ENTER == keyCode || // enter key pressed
                KeyEvent.KEYCODE_DPAD_CENTER == keyCode) // central button pressed
            setPressed(true);

        return super.onKeyDown(keyCode, msg);
    }

    /**
     * 键盘事件 - 释放
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent msg)
    {
        if(Log.isLoggable("UMOBSDK", Log.DEBUG))
        {
            Log.d("UMOBSDK", "onKeyUp:" + keyCode + "|" + msg);
        }
        // Only Enter and the D-pad center key report a click, but every key release clears the
        // pressed state.
        if(KeyEvent.KEYCODE_ENTER == keyCode ||	// enter key pressed
                KeyEvent.KEYCODE_DPAD_CENTER == keyCode)	// central button pressed
        {
            loadAd();
        }

        setPressed(false);
        return super.onKeyUp(keyCode, msg);
    }

    /**
     * 当有内容展现时候触发广告刷新
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super runs first, so without a controller its measurement stands unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = 0;
        int measureHeight = 0;
        final int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int originalWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int originalHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // 检查模式以确定操作，优先设置最大高度和宽度
        if(adManager != null)
        {
            if(originalWidthMode == View.MeasureSpec.EXACTLY)
            {
                measureWidth = originalWidth;
            }
            else if(bannerView != null)
            {
                measureWidth = bannerView.getScreenWidth();

                // When the banner is wider than an AT_MOST limit, the width becomes 0 instead of
                // being clipped: a 320 px banner in a 300 px slot measures 0. Without a banner,
                // the width is 0 too.
                if (originalWidthMode == View.MeasureSpec.AT_MOST && originalWidth < measureWidth) {
                    Log.e("UMOBSDK", "广告内容放不下，广告宽度：" + measureWidth + "像素，位置宽度：" + originalWidth);
                    measureWidth = 0;
                }
            }

            if(originalHeightMode != View.MeasureSpec.EXACTLY)
            {
                if(bannerView != null)
                {
                    measureHeight = bannerView.getScreenHeight();

                    // Height follows the same rule as width: EXACTLY is used as given, otherwise
                    // the banner's height is used, or 0 when it does not fit.
                    if (originalHeightMode == View.MeasureSpec.AT_MOST && originalHeight < measureHeight)
                    {
                        Log.e("UMOBSDK", "广告内容放不下,广告高度:" + measureHeight + "像素，位置高度：" + originalHeight);
                        measureHeight = 0;
                    }
                }
            }
            else
            {
                measureHeight = originalHeight;
            }
            setMeasuredDimension(measureWidth, measureHeight);
            // Every measure pass repeats this forceRefresh while canRefresh holds and the window
            // is visible and focused, until createAdContainer clears the flag.
            if (canRefresh && windowVisibility == View.VISIBLE && windowFocused && adManager != null)
            {
                adManager.forceRefresh();
            }
        }
    }

    /**
     * 广告点击回调，由AdClickTask在UI线程执行
     */
    protected final void notifyAdClicked()
    {
        // AdCallback has no click method, so the click is only logged for the registered listener.
        if (adListener != null)
        {
            // An empty key is logged when no ad info is present.
            SdkUtils.logInfo(this, "广告被点击: " + (adInfo == null ? "" : adInfo.getAdKey()));
        }
    }

    /**
     * 广告刷新后重置展示计时
     */
    protected final void onAdRefreshed()
    {
        // A refreshed ad starts a new visible period with no accumulated time, so the next
        // schedule uses the full interval.
        lastRefreshTime = SystemClock.uptimeMillis();
        displayedTime = 0;

        if (adListener != null)
        {
            try
            {
                AdCallback listener = adListener;
            }
            catch (Exception e)
            {
                Log.e("UMOBSDK", "在广告刷新回调时出现未知错误");
                e.printStackTrace();
            }

        }
    }

    /**
     * 设置可见性并更新广告刷新计划
     */
    @Override
    public void setVisibility(int visibility)
    {
        SdkUtils.logVerbose(this, "外部改变控件可见性" + visibility);
        // Children are updated only when the visibility actually changes, under the same lock as
        // the refresh scheduling.
        if(super.getVisibility() != visibility)
        {
            synchronized(this)
            {
                final int count = this.getChildCount();
                for(int i=0; i<count; i++)
                {
                    getChildAt(i).setVisibility(visibility);
                }

                super.setVisibility(visibility);
                this.invalidate();
            }
        }

        if(Log.isLoggable("UMOBSDK", Log.DEBUG))
        {
            Log.d("UMOBSDK", "setVisibility:" + visibility);
        }

        // Runs even when nothing changed: VISIBLE resumes timing, and any other value pauses it,
        // which adds nothing if timing is already paused.
        updateRefreshSchedule(visibility == View.VISIBLE? true : false);
    }

}
