/*
 * Pages child views horizontally and lets the user drag or fling between them, snapping to whole
 * screens. Children sit side by side, and the page on show is chosen by scrolling this view to
 * currentScreen times its width. onInterceptTouchEvent claims a gesture once it becomes a mostly
 * horizontal drag. onTouchEvent then moves the content with the finger and, on release, calls
 * snapToScreen. snapToScreen starts a Scroller animation and notifies the page listener, and
 * computeScroll applies that animation frame by frame.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import unnamed.DebugLog;

public class LineWorkspace extends ViewGroup implements View.OnClickListener
{

	/**
	 * Finger position at the last down event. onTouchEvent also moves the x value forward on every
	 * move, so both touch handlers share it as the drag origin.
	 */
	private float xPosZero;
	private float yPosZero;

	private Context context;
	private Scroller scroller;
	/**
	 * Index of the page shown or being animated to; it changes as soon as a snap starts, not when
	 * the snap ends.
	 */
	public int currentScreen;
	private int defaultScreen = 0;
	private boolean interceptEnabled = true;
	private int touchState;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Set when snapToScreen starts an animation and cleared on the next computeScroll.
	 */
	private boolean scrolling;
	private PageSelectListener pageChangeListener;
	private PageSelectListener screenListener;
	// 水平拖动判定的斜率阈值（45°）
	private final double slopRatio = Math.tan(Math.PI / 4);
	
	public LineWorkspace(Context context)
	{
		super(context);
		scrolling = false;
		touchState = 0;
		init(context);
	}

	public LineWorkspace(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scrolling = false;
		touchState = 0;
		init(context);
	}

	public LineWorkspace(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		scrolling = false;
		touchState = 0;
		init(context);
	}

	/**
	 * Clamps the target to the existing pages and animates from the current offset to that page's
	 * left edge, taking two milliseconds per pixel. With width 480, scrollX 300 and target 1, dx
	 * is 180 and the run lasts 360 ms. The listener hears the new index before the animation ends.
	 * Nothing happens if the view already sits exactly on that page.
	 */
	private void snapToScreen(int i)
	{
		// With no children the upper bound is -1, so the target becomes 0.
		i = Math.max(0, Math.min(i, getChildCount() - 1));
		if (getScrollX() != i * getWidth())
		{
			int j = i * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, j, 0, Math.abs(j) * 2);
			scrolling = true;
			currentScreen = i;
			if (pageChangeListener != null)
			{
				pageChangeListener.onPageSelect(currentScreen);
			}
			DebugLog.log((new StringBuilder()).append("mCurScreen")
					.append(currentScreen).toString());
			invalidate();
		}
	}

	private void init(Context context2)
	{
		context = context2;
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final void addScreen(View view)
	{
		// -1 is MATCH_PARENT in both directions, so each page asks to fill this view.
		addView(view, new android.widget.LinearLayout.LayoutParams(-1, -1));
	}

	public final void setOnPageChangeListener(PageSelectListener indexselectlistener)
	{
		pageChangeListener = indexselectlistener;
	}

	public void computeScroll()
	{
		// computeScrollOffset stays true while the animation runs, and postInvalidate asks for the
		// next frame, so this repeats until the scroll lands.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		if (scrolling)
		{
			if (screenListener != null)
			{
				PageSelectListener scrolllistener = screenListener;
			}
			scrolling = false;
		}
	}

	public void onClick(View view)
	{
		if (pageChangeListener != null)
		{
			PageSelectListener indexselectlistener = pageChangeListener;
			view.getId();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean flag = true;
		if (!interceptEnabled)
		{
			flag = false;
		} else
		{
			int i;
			i = ev.getAction();
			if (MotionEvent.ACTION_MOVE == i && touchState != TOUCH_STATE_REST)
			{
				flag = true;
			} else
			{

				final float x = ev.getX();
				final float y = ev.getY();
				switch (i)
				{
				default:
					break;

				// 0, 2, 1 and 3 are ACTION_DOWN, ACTION_MOVE, ACTION_UP and ACTION_CANCEL.
				case 0: // '\0'
					xPosZero = x;
					yPosZero = y;
					// A touch that lands while a snap is still running is claimed at once, so the
					// finger can catch the moving page.
					touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
					break;

				case 2: // '\002'
					// A drag counts as horizontal when it has moved more than touchSlop along x
					// and abs(dy/dx) is below slopRatio. A move of 20 px across and 10 px down
					// gives 0.5 and claims the gesture; 10 across and 20 down gives 2 and leaves
					// it to the child. Since xDelta exceeds touchSlop here, the divisor is never
					// zero.
					int xDelta = (int) Math.abs(xPosZero - x);
					if (xDelta > touchSlop)
					{
						double d = Math.abs((yPosZero - y) / (xPosZero - x));
						if (d < slopRatio)
						{
							touchState = TOUCH_STATE_SCROLLING;
						}
					}
					break;

				case 1: // '\001'
				case 3: // '\003'
					touchState = TOUCH_STATE_REST;
					break;
				}

				if (touchState != TOUCH_STATE_REST)
				{
					flag = true;
				} else
				{
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * Places visible children left to right at their measured sizes, each starting where the
	 * previous one ended; GONE children take no space. Page i starts at i times the width only
	 * when every page is as wide as this view.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int left = 0;
		for (int i = 0, childCount = getChildCount(); i < childCount; i++)
		{
			View childAt = getChildAt(i);
			if (childAt.getVisibility() != View.GONE)
			{
				childAt.setVisibility(View.VISIBLE);
				int width = childAt.getMeasuredWidth();
				childAt.layout(left, 0, left + width,
						childAt.getMeasuredHeight());
				left += width;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0, childCount = getChildCount(); i < childCount; i++)
		{
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after a size change: screen 2 at width 480 gives scrollX
		// 960.
		scrollTo(currentScreen * width, 0);
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final float x = ev.getX();

		switch (ev.getAction())
		{
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}

			xPosZero = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// When the finger moves left, the delta is positive and the content scrolls toward
			// later pages; the offset has no bounds while dragging.
			int xDelta = (int) (xPosZero - x);
			xPosZero = x;
			scrollBy(xDelta, 0);
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocitytracker = velocityTracker;
			// Passing 1000 gives velocity in pixels per second; positive means the finger moved
			// right.
			velocitytracker.computeCurrentVelocity(1000);
			int velocity = (int) velocitytracker.getXVelocity();
			if (velocity > 600 && currentScreen > 0)
			{
				snapToScreen(currentScreen - 1);
			} else if (velocity < -600 && currentScreen < getChildCount() - 1)
			{
				snapToScreen(currentScreen + 1);
			} else
			{
				int width = getWidth();
				// Adding half a width rounds to the nearest page. At width 480, scrollX 700 gives
				// 940 / 480 = 1, and scrollX 740 gives 980 / 480 = 2.
				snapToScreen((width / 2 + getScrollX()) / width);
			}
			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			int cancelWidth = getWidth();
			// A cancelled gesture ignores velocity and only snaps to the nearest page.
			snapToScreen((cancelWidth / 2 + getScrollX()) / cancelWidth);
			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}
}
