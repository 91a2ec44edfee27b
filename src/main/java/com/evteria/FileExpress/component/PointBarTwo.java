/*
 * Row of pointCount dots that share the width equally (zero width, weight 1, 6dp margins on each
 * side), with one highlighted. selectPoint moves the highlight and records selectedIndex, and the
 * constructor starts by highlighting dot 0.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;

public class PointBarTwo extends LinearLayout {
	
	private ImageView points[];
	/**
	 * -1 means nothing is highlighted yet, so the first selectPoint call has no old dot to reset.
	 */
	private int selectedIndex = -1;
	private int pointDrawables[] = {R.drawable.ft_point_nor, R.drawable.ft_point_sel};
	private Context context;
	private float density;
	
	public PointBarTwo(Context context, float density, int selectedPoint, int pointCount) {
		super(context);
		this.context = context;
		this.density = density;
		setLayoutParams(new LayoutParams(-2, -2));
		points = new ImageView[pointCount];
		for(int i = 0; i < pointCount; i++) {
			ImageView point = new ImageView(this.context);
			point.setId(pointCount);
			points[i] = point;
			points[i].setBackgroundResource(pointDrawables[0]);
			LayoutParams params = new LayoutParams(0, -2, 1.0f);
			params.gravity = 16;
			params.leftMargin = params.rightMargin = (int)(6F * this.density);
			addView(points[i], params);
		}
		// pointCount must be at least 1, since this call indexes the first dot.
		selectPoint(0);
	}
	
	public final void selectPoint(int selectPoint) {
		if(selectedIndex != selectPoint) {
			if(selectedIndex != -1) {
				points[selectedIndex].setBackgroundResource(pointDrawables[0]);
			}
			// -1 only clears the current selection
			if(selectPoint != -1) {
				points[selectPoint].setBackgroundResource(pointDrawables[1]);
			}
			if(selectPoint != -1) {
				selectedIndex = selectPoint;
			}
		}	
	}
}
