/*
 * Hosts a pull-to-refresh area. The DropDownItem header is child 0 with a top margin of minus its
 * height, so any content added afterwards becomes child 1 and fills the visible area.
 * onInterceptTouchEvent takes over a downward drag when the content sits at its top. onTouchEvent
 * then widens the header's top margin and updates its hint, and on release either animates the
 * header fully into view and calls the listener, or animates it back out. computeScroll drives
 * those animations by copying Scroller positions into the margin. finishRefresh or hideRefreshing
 * close a refresh, and finishRefresh can also save the time under "refreshTime" in
 * PreferenceStore.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.PreferenceStore;

/***
 * Vertical container with a pull-down refresh header.
 * The content child (index 1) may be a ListView or a ScrollView;
 * pulling is only intercepted when that child is scrolled to its top.
 ***/

public class DropDownScrollView extends LinearLayout {

    /**
     * Header states passed to DropDownItem.setState: 0 shows its default image and 1 shows its
     * arrow and text.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_PRESSED = 1;

    private Scroller scroller;
    private Context context;
    private int headerHeight;
    private TextView arrowMsgText;
    private TextView refreshTimeText;
    private DropDownItem headerItem;

    private ImageView arrowImage;
    private ProgressBar progressBar;

    private int loadingState;

    /**
     * Raw screen Y of the previous touch event, shared by intercept and touch handling so that
     * each move is measured against the last one.
     */
    private int lastY;

    private Long lastRefreshTime = null;
    private boolean pullEnabled = false;
    private boolean autoRefresh = true;
    /**
     * Set when the listener is called on release and cleared by finishRefresh or hideRefreshing;
     * hideRefreshing acts only while it is true.
     */
    private boolean refreshing = false;

    private OnActionListener listener;

    /**
     * Null hides the time line; otherwise the millis are shown in local time as "yyyy-MM-dd HH:mm"
     * after the fixed label.
     */
    private void setRefreshTime(Long refreshTime) {
        if (refreshTime == null) {
            refreshTimeText.setVisibility(View.GONE);
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date(refreshTime.longValue()));
        refreshTimeText.setVisibility(View.VISIBLE);
        refreshTimeText.setText("上次更新时间:" + date);
    }

    public DropDownScrollView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);

        // For example, at density 3.0 the header is 180 px; this value is both its height and its
        // hidden offset.
        headerHeight = (int) (getResources().getDisplayMetrics().density * 60.0F);// height

        // scroll
        scroller = new Scroller(this.context);

        headerItem = new DropDownItem(this.context);

        arrowImage = headerItem.getArrowImage();
        progressBar = headerItem.getProgressBar();
        arrowMsgText = headerItem.getReleaseText();
        refreshTimeText = headerItem.getTimeText();
        String value = PreferenceStore.getInstance().getString("refreshTime");
        // The time is stored as a decimal string, so a non-numeric stored value would make
        // Long.parseLong throw here.
        if (value != null)
            lastRefreshTime = Long.parseLong(value);
        setRefreshTime(lastRefreshTime);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
        // A negative top margin equal to the height lifts the header entirely above the top edge,
        // so it starts hidden.
        lp.topMargin = -headerHeight;
        addView(headerItem, lp);
    }

    /**
     * Called while drawing. As long as the scroller runs, each frame copies its current Y into the
     * header margin, never below -headerHeight, and invalidate schedules the next frame.
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int cruY = scroller.getCurrY();
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) headerItem.getLayoutParams();
            lp1.topMargin = Math.max(cruY, -headerHeight);
            headerItem.setLayoutParams(lp1);
            headerItem.invalidate();
            invalidate();
        }
    }

    public final void addBottomLine() {
        headerItem.addBottomLine();
    }

    /**
     * Records STATE_PRESSED and shows it, making the arrow and text layer visible.
     */
    public final void setLoadingState(int loadingState) {
        this.loadingState = STATE_PRESSED;
        headerItem.setState(STATE_PRESSED);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The Y value is a screen coordinate, and it is kept in lastY as the baseline for
                // the next move's delta.
                int cru = (int) ev.getRawY();
                int dis = cru - lastY;
                lastY = cru;

                // Only a downward step of more than 6 px in one event can start a pull; smaller or
                // upward moves stay with the child.
                if (dis > 6) {
                    boolean bind = false;
                    if (this.getChildCount() > 1) {
                        View v = getChildAt(1);
                        if (v instanceof ListView) {
                            // && binds tighter than ||. An empty list counts as at the top;
                            // otherwise the first row must be position 0 and its top within 3 px
                            // of the list's top padding.
                            bind = ((ListView) v).getChildCount() == 0
                                    || Math.abs(((ListView) v).getChildAt(0).getTop() - ((ListView) v).getListPaddingTop()) < 3
                                    && ((ListView) v).getFirstVisiblePosition() == 0;

                        } else if (v instanceof ScrollView)
                            bind = ((ScrollView) v).getScrollY() == 0;
                    }

                    if (bind)
                        return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Seeds lastY so the first move has a baseline; returning false lets the child
                // still receive the press.
                lastY = (int) ev.getRawY();
                break;
        }

        return false;
    }

    /***
     * Set drop-down monitor
     ***/
    public final void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {

        int cruY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int off = cruY - lastY;
                // && binds tighter than ||, so the branch runs for a step of 0 to 5 px, or
                // whenever pullEnabled is false, which is its only value in this class.
                if (off < 6 && off >= 0 || !pullEnabled) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerItem.getLayoutParams();
                    // Only downward movement grows the margin, by 30% of the step: a 20 px step
                    // from -180 gives (int)(6 + -180) = -174. Upward moves leave the header where
                    // it is.
                    if (cruY - lastY > 0) {
                        // pulling down moves the header by 0.3 of the finger distance
                        int y = (int) ((cruY - lastY) * 0.3F + params.topMargin);

                        params.topMargin = y;
                        headerItem.setLayoutParams(params);
                        headerItem.invalidate();
                        invalidate();
                    }

                    progressBar.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.VISIBLE);

                    // Header fully shown: releasing will refresh
                    if (params.topMargin > 0) {
                        // A margin above 0 means the header is fully shown and releasing will
                        // refresh, so the hint flips to the release text and an upward arrow.
                        arrowMsgText.setText(R.string.dropdown_release_text);
                        arrowImage.setImageResource(R.drawable.ic_scroll_arrow_up);
                    } else {
                        arrowMsgText.setText(R.string.dropdown_down_text);
                        arrowImage.setImageResource(R.drawable.ic_scroll_arrow_down);
                    }
                }
                // lastY is updated on every move, including moves that change nothing, so the next
                // offset is a per-event delta.
                lastY = cruY;
                break;
            case MotionEvent.ACTION_UP:
                // Previously on the Scroll Top > 0
                if (((LinearLayout.LayoutParams) headerItem.getLayoutParams()).topMargin > 0) {
                    // When released with the header fully out, the scroller runs from toY to 0,
                    // parking the header exactly in view while it refreshes.
                    int toY = ((LinearLayout.LayoutParams) headerItem.getLayoutParams()).topMargin;

                    // fixed position, displaying animation
                    arrowImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    arrowMsgText.setText("正在更新");

                    // Animation
                    scroller.startScroll(0, toY, 0, 0 - toY);
                    invalidate();

                    // Refresh Data
                    if (listener != null) {
                        listener.onAction();
                        // refreshing becomes true only when a listener exists, so without one a
                        // later hideRefreshing does nothing.
                        refreshing = true;
                    }
                } else {

                    // normal status
                    int toY = ((LinearLayout.LayoutParams) headerItem.getLayoutParams()).topMargin;
                    // The header moves by -headerHeight from the current margin, e.g. from -100 to
                    // -280 with a 180 px header. computeScroll clamps at -180, so the header ends
                    // hidden.
                    scroller.startScroll(0, toY, 0, -headerHeight);
                    invalidate();
                }
                break;
        }
        // Every event is consumed, including the initial press, so the following moves and the
        // release keep arriving here.
        return true;
    }

    // Finished refresh status
    public final void finishRefresh(boolean updateTime) {
        // Animates from the current margin to exactly -headerHeight, e.g. from 0 by -180. With
        // updateTime, the current time is also saved and shown.
        int toY = ((LinearLayout.LayoutParams) headerItem.getLayoutParams()).topMargin;
        progressBar.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
        // Animation
        scroller.startScroll(0, toY, 0, -headerHeight - toY);
        invalidate();
        refreshing = false;
        if (updateTime) {
            long refreshTime = System.currentTimeMillis();
            PreferenceStore.getInstance().putString("refreshTime", "" + refreshTime);
            setRefreshTime(refreshTime);
        }
    }

    /**
     * Hides the header at once instead of animating it; it does nothing unless a refresh was
     * started by a release with a listener set.
     */
    public final void hideRefreshing() {
        if (refreshing) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) headerItem.getLayoutParams();
            int toY = lp1.topMargin;
            // Jumps without animation to fully hidden, stopping any running animation first so
            // computeScroll does not move it back.
            scroller.forceFinished(true);
            lp1.topMargin = -headerHeight;
            headerItem.setLayoutParams(lp1);

            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            this.invalidate();
            refreshing = false;
        }
    }

    /**
     * Only toggles the header's visibility; its margin and state stay as they are.
     */
    public final void showHeader() {
        headerItem.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        headerItem.setVisibility(View.GONE);
    }
}
