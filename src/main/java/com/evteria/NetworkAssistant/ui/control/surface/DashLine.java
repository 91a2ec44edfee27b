package com.evteria.NetworkAssistant.ui.control.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.evteria.NetworkAssistant.R;

/**
 * A gray dashed line across the view's width, as thick as the view is high; used as a divider
 * between list rows.
 */
public class DashLine extends View {

	private final Paint paint;

	public DashLine(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		this.paint = new Paint();
		this.paint.setColor(context.getResources().getColor(R.color.alpha_gray));
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setPathEffect(new DashPathEffect(new float[] { 3 * density, 2 * density }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2.0F;
		paint.setStrokeWidth(getHeight());
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
