/*
 * Row of five dot images in which setSelectedPoint moves the highlight from the recorded dot to
 * the new one and remembers the new index. The protected constructor means only this package and
 * subclasses create it.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;

/** 点的进度导航,只显示5个点  */
public class PointBar extends LinearLayout {
	
	private ImageView firstPoint;
	private ImageView secondPoint;
	private ImageView thirdPoint;
	private ImageView fourthPoint;
	private ImageView fifthPoint;
	
	private int currentPoint;
	
	public final void setSelectedPoint(int selectPoint) {
		// Asking for the dot already recorded does nothing. Moving from 1 to 3 resets the second
		// dot to normal, highlights the fourth and records 3.
		if(currentPoint != selectPoint) {
			switch(currentPoint) {
			case 0: 
				firstPoint.setBackgroundResource(R.drawable.ft_point_nor);
				break;
			case 1:
				secondPoint.setBackgroundResource(R.drawable.ft_point_nor);
				break;
			case 2:
				thirdPoint.setBackgroundResource(R.drawable.ft_point_nor);
				break;
			case 3:
				fourthPoint.setBackgroundResource(R.drawable.ft_point_nor);
				break;
			case 4:
				fifthPoint.setBackgroundResource(R.drawable.ft_point_nor);
				break;
			}
			switch(selectPoint) {
			case 0: 
				
				firstPoint.setBackgroundResource(R.drawable.ft_point_sel);
				break;
			case 1:
				secondPoint.setBackgroundResource(R.drawable.ft_point_sel);
				break;
			case 2:
				thirdPoint.setBackgroundResource(R.drawable.ft_point_sel);
				break;
			case 3:
				fourthPoint.setBackgroundResource(R.drawable.ft_point_sel);
				break;
			case 4:
				fifthPoint.setBackgroundResource(R.drawable.ft_point_sel);
				break;
			}
			// With -1 the old dot is cleared and none is highlighted, but currentPoint keeps the
			// old index. An index above 4 also clears the old dot and highlights none, yet it is
			// still recorded.
			if(selectPoint != -1) {
				currentPoint = selectPoint;
			}
		}	
	}

	protected PointBar(Context context) {
		super(context);
		ImageView[] points = { firstPoint = new ImageView(context), secondPoint = new ImageView(context),
				thirdPoint = new ImageView(context), fourthPoint = new ImageView(context), fifthPoint = new ImageView(context) };
		for (ImageView point : points) {
			point.setBackgroundResource(R.drawable.ft_point_nor);
			addView(point);
		}
		// currentPoint starts at 0, so the first dot starts selected.
		firstPoint.setBackgroundResource(R.drawable.ft_point_sel);
	}
}
