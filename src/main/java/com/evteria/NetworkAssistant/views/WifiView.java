/*
 * Draws a Wi-Fi card: a cached background, a "Wi-Fi" label, and up to three columns. Each column
 * has a grey upper string and a green lower string followed by "MB". The three setters lazily
 * create one TrafficValues holder per column, and onDraw skips any column whose holder is still
 * null. The setters do not invalidate, so new values show on the next redraw. Drawing is scaled
 * down by the width ratio, and onMeasure reports the background size scaled the same way.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

	/**
	 * WifiView为标准尺寸矩形流量布局（一个）
	 *
	 */
public class WifiView extends View{
		Paint paint;
		private TrafficValues firstValues;
		private TrafficValues secondValues;
		private TrafficValues thirdValues;
		private Drawable background;
		private int width,height;
		private float density;

		/**
		 * Holds the two strings for one column: upper is drawn grey on the 70 dp baseline, lower
		 * green on the 110 dp baseline.
		 */
		class TrafficValues{
			String upper;
			String lower;
		}
		public WifiView(Context context) {
			super(context);	
			paint = new Paint();
			background = DrawableCache.getInstance().getDrawable(context, R.drawable.square_wifi);
			width = background.getIntrinsicWidth();
			height = background.getIntrinsicHeight();
			density = context.getApplicationContext().getResources().getDisplayMetrics().density;	
		}
		
		/**
		 * The first call creates the holder; later calls overwrite the same instance in place.
		 */
		public void setFirstValues(String a,String b){
			if(firstValues==null){
				firstValues=new TrafficValues();
			}
			this.firstValues.upper=a;
			this.firstValues.lower=b;
		}
		
		public void setSecondValues(String a,String b){
			if(secondValues==null){
				this.secondValues=new TrafficValues();
			}
			this.secondValues.upper=a;
			this.secondValues.lower=b;
		}
		
		public void setThirdValues(String a,String b){
			if(thirdValues==null){
				thirdValues=new TrafficValues();
			}
			this.thirdValues.upper=a;
			this.thirdValues.lower=b;
		}
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int actualWidth = this.getWidth();	
			// The width alone sets a uniform shrink factor. For example, a 600 px background in a
			// 450 px view gives 0.75; a wider view gives 1.0.
			float scaleX = actualWidth < width ? (float) actualWidth/width : 1.0f;
			canvas.save();
			canvas.scale(scaleX,scaleX, 0, 0);	
			
			background.setBounds(0, 0, width, height);
			background.draw(canvas);

			paint.setAntiAlias(true);
			paint.setColor(0xffffffff);
			paint.setTextSize(18.0f * density);
			// Coordinates are dp times density in background space, so the canvas scale shrinks
			// them with the image.
			canvas.drawText("Wi-Fi", (int)(60*density), (int)(density*25), paint);
			
			paint.setTextSize(18.0f * density);
			// The columns start at x = 20, 150 and 288 dp. In each one the lower value sits 5 dp
			// to the right and "MB" 75 dp to the right of the upper string.
			if(firstValues!=null){
			paint.setColor(0xff777777);
			canvas.drawText(firstValues.upper, (int)(20*density), (int)(density*70), paint);
			paint.setColor(0xffb9f902);
			canvas.drawText(firstValues.lower, (int)(25*density), (int)(density*110), paint);
			paint.setColor(0xff777777);
			canvas.drawText("MB", (int)(95*density), (int)(density*110), paint);
			}
			
			if(secondValues!=null){
				paint.setColor(0xff777777);
				canvas.drawText(secondValues.upper, (int)(150*density), (int)(density*70), paint);
				paint.setColor(0xffb9f902);
				canvas.drawText(secondValues.lower, (int)(155*density), (int)(density*110), paint);	
				paint.setColor(0xff777777);
				canvas.drawText("MB", (int)(225*density), (int)(density*110), paint);
			}
			
			if(thirdValues!=null){
				paint.setColor(0xff777777);
				canvas.drawText(thirdValues.upper, (int)(288*density), (int)(density*70), paint);
				paint.setColor(0xffb9f902);
				canvas.drawText(thirdValues.lower, (int)(293*density), (int)(density*110), paint);
				paint.setColor(0xff777777);
				canvas.drawText("MB", (int)(363*density), (int)(density*110), paint);
			}
			canvas.restore();
			
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
			int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
			// scale is local because this view keeps no measured factor; onDraw computes its own
			// from getWidth.
			float scale = 1.0f;
			// The inner if is the whole body of the outer one. Example: a 1080 px background with
			// an exact 720 px spec gives a 720 px measured width and the height times 2/3.
			if (specModeWidth != MeasureSpec.UNSPECIFIED)
				if (actualWidth < width)
					scale = (float) actualWidth / width;		
			setMeasuredDimension(resolveSize((int)(width*scale), widthMeasureSpec),
					resolveSize((int)(height *  scale), heightMeasureSpec));
			}
}
