/*
 * Plots up to eleven traffic samples as a line chart over a fixed background, with slots 0 to 10
 * labelled along the x axis. setPoint turns a byte count into a vertical position, stores it in
 * its slot and requests a redraw, and clearPoints empties every slot. onDraw scales the background
 * down to the view width and then draws the labels and the curve.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class SpeedTableView extends View {
	
	/**
	 * One y position per slot, in unscaled dp units; -1 marks an empty slot that draws nothing.
	 */
	private int[] points = new int[11];
	
	private Paint linePaint = new Paint();

	private int bgWidth;

	private float density;

	private int bgHeight;

	private Drawable background;
	
	public SpeedTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initResources(context);
	}

	public SpeedTableView(Context context) {
		super(context);
		
		initResources(context);
	}
	
	private void initResources(Context context) {
		density = context.getApplicationContext().getResources().getDisplayMetrics().density;
						
		background = DrawableCache.getInstance().getDrawable(context, R.drawable.speed_table);
		
		bgWidth = background.getIntrinsicWidth();
		bgHeight = background.getIntrinsicHeight();
		
		clearPoints();
	}

	/**
	 * 画刻度
	 */
	private void drawLabels(Canvas newCanvas, Paint paint)
	{
		// Labels start at 48 dp and step 30 dp, the same x positions drawCurve uses for each slot.
		int xofft = 48;
		int yofft = 86;
		
		paint.setTextAlign(Align.CENTER);
		paint.setColor(Color.WHITE);
		paint.setTextSize(10 * density);
		
		for (int i = 0; i < 11; i++)
		{
			newCanvas.drawText(String.valueOf(i), (int)(xofft * density), (int)(yofft * density), paint);
			xofft += 30;
		}
	}
	
	private void drawCurve(Canvas newCanvas, Paint paint)
	{
		//每个刻度间隔30px，共10格
		int xofft = 48;
		
		for (int i = 0; i < 11; i++)
		{
			// Empty slots are skipped, which also breaks the line into separate runs around them.
			if (points[i] == -1){
				continue;
			}
			
			int xx = 0;
			int yy = 0;
			
			xx = xofft + i * 30;
			yy = points[i] + 5;
			
			// A segment is drawn only when the next slot holds a value, running from this point to
			// the next one 30 dp to the right.
			if (i + 1 < 11 && points[i+1] > -1){
				paint.setColor(0xffb9f902);
				newCanvas.drawLine((int)(xx * density), 
								   (int)(yy * density), 
								   (int)((xx + 30) * density), 
								   (int)((points[i+1] + 5) * density), 
								   paint);
			}
			
			paint.setColor(Color.RED);
			paint.setStyle(Style.FILL);
			// Each sample gets a filled 4 dp square centred on its point; the +5 offset shifts
			// both the marker and the line down from the stored value.
			newCanvas.drawRect((int)((xx - 2) * density),
							   (int)((yy - 2) * density),
							   (int)((xx + 2) * density),
							   (int)((yy + 2) * density),
							   paint);
		}
	}
	
	public void clearPoints(){
		points[0] = (int)0;
		for (int i = 0; i < points.length; i++){
			points[i] = -1;
		}
	}

	/**
	 * Worked example: 419430 bytes gives 419430 / 209715 * 17 = 34, stored as 70 - 34 = 36.
	 * Heights reach the 70 limit from about 863533 bytes, well below the 1258290 cap. Indexes
	 * above 10 are ignored.
	 */
	public void setPoint(int index, int traffic){
		//流量上限1258290，每209715为一格，每格高17，原点在70
		int ITEM_HEIGHT = 17;
		if (index <= 10)
		{
			if (traffic > 1258290){
				traffic = 1258290;
			}
			traffic = (int) (traffic / 209715.0 * ITEM_HEIGHT);
			if (traffic > 70){
				traffic = 70;
			}
			points[index] = (int) (70 - traffic);
			invalidate();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float scaleX = 1.0f;
		float scaleY = 1.0f;

		int width = getWidth();
		if (width < bgWidth)
		{
			scaleX = (float)width / bgWidth;
		}
		
		canvas.save();
		float scale = Math.min(scaleX, scaleY);
		canvas.scale(scale, scale, 0.0f, 0.0f);
		
		background.setBounds(0, 0, bgWidth, bgHeight);
		background.draw(canvas);
		
		linePaint.setAntiAlias(true);
		drawLabels(canvas, linePaint);
		
		drawCurve(canvas, linePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize;

		float scaleX = 1.0f;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// Width shrinks only under a bounded spec, and height scales by the same factor.
		if (widthMode != MeasureSpec.UNSPECIFIED) {
			// Parent has imposed a maximum size on us
			if (widthSize < bgWidth) {
				scaleX = (float) widthSize / bgWidth;
			}
		}

		setMeasuredDimension(resolveSize((int) (bgWidth * scaleX), widthMeasureSpec), resolveSize((int)(scaleX * bgHeight), heightMeasureSpec));
	}
	
}
