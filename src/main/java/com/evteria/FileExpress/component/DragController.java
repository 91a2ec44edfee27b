/*
 * Tracks a touch drag in screen (raw) coordinates. interceptTouch sees every gesture and records
 * where it starts, and handleTouch takes over only while dragging is true, moving each DragView
 * with the finger and ending the drag on release or cancel. Ending a drag makes the hidden views
 * visible again and removes the floating drag views from their window. Display metrics are read
 * only on ACTION_DOWN in interceptTouch, so handleTouch clamps against the screen size captured by
 * that earlier call.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.List;

/** 拖拽控制 */
public final class DragController {
	
	private DragListener listener;
	
	private Context context;
	private RectF dropArea;
	public static int MODE_ACTIVE = 1;
	public static int MODE_IDLE = 0;
	private float downX;
	private float downY;
	private boolean dragging;
	private List dragViews;
	private List hiddenViews;
	private DisplayMetrics metrics;
	
	private List secondaryViews;
	
	public DragController(Context context) {
		this.context = context;
		metrics = new DisplayMetrics();
	}
	
	private static int clamp(int value, int min, int max) {
		// Pins a coordinate into 0 to max - 1: on a 1080-pixel-wide screen a raw x of 1100 becomes
		// 1079 and -5 becomes 0.
		return value < 0 ? 0 : value >= max ? max - 1 : value;
	}
	
	private void endDrag(boolean dropped) {
		// The dragging guard turns a second call into a no-op, so views are restored and removed
		// only once per drag.
		if(dragging) {
			dragging = false;
			List iterables = hiddenViews;
			if(iterables != null) {
				Iterator iterator = iterables.iterator();
				while(iterator.hasNext()) {
					((View) iterator.next()).setVisibility(0);
				}
			}
			iterables = dragViews;
			if(iterables != null) {
				Iterator iterator = iterables.iterator();
				while(iterator.hasNext())
					((DragView) iterator.next()).removeFromWindow();
			}
		}
	}
	
	public final boolean isDragging() {
		return dragging;
	}
	
	public final boolean interceptTouch(MotionEvent event) {
		int action = event.getAction();
		if(action == 0) {
			((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
		}
		int x = clamp((int)event.getRawX(), 0, metrics.widthPixels);
		int y = clamp((int)event.getRawY(), 0, metrics.heightPixels);
		switch(action) {
		case 0:
        	downX = x;
        	downY = y;
			break;

		case 1:
		case 3:
			endDrag(false);
			break;
		}
		return dragging;
	}
	
	public final boolean handleTouch(MotionEvent event) {
		if(!dragging) {
			return false;
		}
		int action = event.getAction();
		int x = clamp((int)event.getRawX(), 0, metrics.widthPixels);
		int y = clamp((int)event.getRawY(), 0, metrics.heightPixels);
		switch(action) {
		case 0:
        	downX = x;
        	downY = y;
			break;
		case 1:
			// A drag counts as dropped only when the clamped release point lies inside dropArea;
			// with a null dropArea endDrag always gets false.
			boolean inDropArea;
			if(dropArea != null)
				inDropArea = dropArea.contains(x, y);
			else
				inDropArea = false;
			if(inDropArea)
				endDrag(true);
			else
				endDrag(false);
			break;
		case 2:
			DragView dragview;
			for(Iterator iterator = dragViews.iterator(); iterator.hasNext();) {
				dragview = (DragView)iterator.next();
				// Moves use the unclamped raw position, so a drag view can follow the finger past
				// the screen edge.
				dragview.moveTo((int)event.getRawX(), (int)event.getRawY());
			}
			break;
			
		case 3:
			endDrag(false);
			break;
		}
		return true;
	}
	
}
