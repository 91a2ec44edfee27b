/*
 * Horizontal pager that lays its children side by side, each measured to the workspace's own size,
 * and moves between them by dragging. Interception decides when a horizontal move becomes a drag.
 * onTouchEvent then scrolls the content and, on release, picks a page by fling speed or by
 * nearness. snapToPage animates there through the Scroller, and computeScroll applies each step.
 * scrollPosition mirrors the scroll x and is refreshed after touches, animation steps and
 * measures.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.Scroller;

public class LineWorkspace extends ViewGroup {

    private int scrollPosition = 0;
    private int currentPage = 0;
    
    /** 手势空闲状态 */
    private static final int TOUCH_STATE_IDLE = 0;
    /** 手势滑动中 */
    private static final int TOUCH_STATE_DRAG = TOUCH_STATE_IDLE + 1;
    /** 滑动状态标识 */
    private int touchState = TOUCH_STATE_IDLE;

    private Gallery gallery;
    private VelocityTracker velocityTracker;
    /** 滑动的最小距离 */
    private int touchSlop = 0;

    /** 上次触摸的位置 */
    private float lastTouchX;
    
    private PageSelectedListener pageListener;
    /** 为true时本对象不处理滑动，交由默认处理 */
    private boolean passThrough;
    
    private Scroller scroller;
    
    public LineWorkspace(Context context,int iPosition,Gallery ga) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop(); 
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(layoutParams);
        currentPage = iPosition;
        gallery = ga;
    }
    
    private void snapToPage(int iPageIndex) {
    	int childCount = getChildCount();
    	// Indices outside the children are ignored, which leaves the page and the listener
    	// untouched.
    	if(iPageIndex >= 0 && iPageIndex < childCount) {
    		currentPage = iPageIndex;
    		if(pageListener != null) {
    			pageListener.onPageSelected(currentPage);
    		}
    		// The animation lasts 2 ms per pixel of travel: width 480, scrollPosition 600 and page
    		// 1 give delta -120 and a 240 ms scroll.
    		int delta = getWidth() * iPageIndex - scrollPosition;
    		scroller.startScroll(scrollPosition, 0, delta, 0, Math.abs(delta) * 2);
    		invalidate();
    	}
    }
    
    public final int getCurrentPage() {
    	return currentPage;
    }
    
    public final void setCurrentPage(int page) {
    	currentPage = page;
    	// A zero-distance, 10 ms scroll at the new page's x makes computeScroll jump there without
    	// animating; the index is not range-checked and the listener is not called.
    	scroller.startScroll(currentPage * getWidth(), 0, 0, 0, 10);
        invalidate();
    }
   
    public final void setPageListener(PageSelectedListener listener) {
        pageListener = listener;
    }
 
    @Override
    public void computeScroll() {
    	if(scroller.computeScrollOffset()) {
    		scrollPosition = scroller.getCurrX();
    		scrollTo(scrollPosition, 0);
    		postInvalidate();
    	}
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	if(passThrough) {
    		return super.onInterceptTouchEvent(event);
    	}
    	
    	final int action = event.getAction();
    	if(action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_IDLE) {
    		return true;
    	}
    	
    	final float x = event.getX();
    	
    	switch(action) {
    	//按下
    	case MotionEvent.ACTION_DOWN:
    		lastTouchX = x;
    		// A touch landing while a snap animation runs is treated as a drag at once, so the
    		// moving page can be caught; returning true then takes the gesture from the children.
    		touchState = scroller.isFinished() ? TOUCH_STATE_IDLE : TOUCH_STATE_DRAG;
    		break;
    	//滑动
    	case MotionEvent.ACTION_MOVE:
    		if( (int) Math.abs(x - lastTouchX) > touchSlop) {
    			touchState = TOUCH_STATE_DRAG;
    		}
    		break;
    	case MotionEvent.ACTION_CANCEL:
    	case MotionEvent.ACTION_UP:
    		touchState = TOUCH_STATE_IDLE;
    		break;
    	}
    	return  touchState != TOUCH_STATE_IDLE;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	final int childCount = getChildCount();
    	
    	int childLeft = 0;
    	View child;
    	int width;
    	// Visible children go left to right at their measured widths, with GONE ones skipped, so
    	// with full-width pages page i starts at x = i * width.
    	for(int i = 0;i < childCount; i++) {
    		child = getChildAt(i);
    		final int visibility = child.getVisibility();
    		if(visibility != GONE) {
    			width = child.getMeasuredWidth();
    			child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
    			childLeft += width;
    		}
    	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Re-aligning to currentPage after every measure keeps the same page in view when the size
        // changes.
        scrollTo(currentPage * width, 0);
        scrollPosition = getScrollX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(passThrough) {
    		return super.onTouchEvent(event);
    	}
    	if(velocityTracker == null) {
    		velocityTracker = VelocityTracker.obtain();
    	}
    	velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
        //按下
        case MotionEvent.ACTION_DOWN:
        	if(!scroller.isFinished()) {
        		scroller.abortAnimation();
        	}
        	lastTouchX = x;
            break;
            
        //拖动
        case MotionEvent.ACTION_MOVE: {
            // When the finger moves right, delX is negative and the content scrolls back toward x
            // 0.
            int delX = (int)(lastTouchX - x);
            lastTouchX = x;
            
            if(delX < 0) {
            	//向左滚动
            	if(scrollPosition > 0) {
            		// This clamps at the left edge: scrollPosition 30 and delX -50 scroll by only
            		// -30.
            		scrollBy(Math.max(-scrollPosition, delX), 0);
            	}
            } else if(delX > 0) {
            	//向右滚动
            	final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollPosition - getWidth();
            	if(availableToScroll > 0) {
            		scrollBy(Math.min(availableToScroll, delX), 0);
            	}
            }
            break;
        }
            
        //松手放开
        case MotionEvent.ACTION_CANCEL:
			// Rounds to the nearest page: width 480 and scrollPosition 700 give (700 + 240) / 480
			// = 1.
			snapToPage((scrollPosition + getWidth() / 2) / getWidth());
			if(velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = TOUCH_STATE_IDLE;
			break;
        case MotionEvent.ACTION_UP:
        	final VelocityTracker tracker = velocityTracker;
        	// Velocity is in pixels per second; the tracker is not null here because every event,
        	// this UP included, is added at the top of the method.
        	tracker.computeCurrentVelocity(1000);
        	int xVeloc = (int)tracker.getXVelocity();
        	// Within the page range, a rightward fling above 500 px/s goes back a page and a
        	// leftward one goes forward; slower releases snap to the nearest page.
        	if(xVeloc > 500 && currentPage > 0) {
        		snapToPage(currentPage - 1);
        	} else if(xVeloc < -500 && currentPage < getChildCount() - 1) {
        		snapToPage(currentPage + 1);
        	} else {
        		final int width = getWidth();
        		int whichPage = (scrollPosition + width / 2) / width;
        		snapToPage(whichPage);
        	}
        	if(velocityTracker != null) {
        		velocityTracker.recycle();
        		velocityTracker = null;
        	}
        	touchState = TOUCH_STATE_IDLE;
            break;
        }
        // The scrollBy changes are copied back here, because snapToPage and the move clamps read
        // scrollPosition.
        scrollPosition = getScrollX();
        return true;
    }
     
}
