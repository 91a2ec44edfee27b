/*
 * Draws a notification panel from one cached background image, a title, a "today used" label and
 * the trafficText value. Everything is drawn inside one canvas scale that shrinks the background
 * to fit the view. onMeasure derives scaleX from the width spec, scales the single hit rectangle
 * from baseRects into scaledRects, and reports the background size scaled by that factor. onDraw
 * instead computes separate width and height factors from the view's final size.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class TodayTrafficView extends View {
	/**
	 * baseRects keeps the unscaled coordinates, and scaledRects is rewritten from them on every
	 * measure. At scaleX 0.5, (469,77,578,133) becomes (234,38,289,66).
	 */
	private Rect[] baseRects, scaledRects;
	Paint paint;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	private Drawable background;
	private int backgroundWidth;
	private int backgroundHeight;
	private float density;
	private String trafficText = "";
	/**
	 * TodayTrafficView为通知栏中应用流量显示界面
	 *
	 */
		public TodayTrafficView(Context context) {
			super(context);
			baseRects = new Rect[] {
					new Rect(469, 77, 578, 133),
			};
			scaledRects = new Rect[] {
					new Rect(469, 77, 578, 133),
			};
			paint = new Paint();
			background = DrawableCache.getInstance().getDrawable(getContext(), R.drawable.notifi_bg);
			// The intrinsic size is read once and serves as the reference size for all scaling
			// below.
			backgroundWidth = background.getIntrinsicWidth();
			backgroundHeight = background.getIntrinsicHeight();
			density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		}

		
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int actualWidth = this.getWidth();
			int actualHeight = this.getHeight();
			// The view only shrinks the background and never enlarges it. For example, a 480 px
			// background in a 360 px view gives 0.75, while a 600 px view gives 1.0.
			float bgScaleX = actualWidth < backgroundWidth ? (float) actualWidth/backgroundWidth : 1.0f;
			float bgScaleY =  actualHeight < backgroundHeight ? (float) actualHeight/backgroundHeight : 1.0f;
			// save and restore keep this scale from leaking into whatever draws on the canvas
			// next.
			canvas.save();
			canvas.scale(bgScaleX, bgScaleY, 0, 0);	
			
			background.setBounds(0, 0, backgroundWidth, backgroundHeight);
			background.draw(canvas);

			// Sizes and positions are in dp times density and are set in background space, so they
			// shrink together with the background.
			paint.setTextSize(18.0f * density);
			paint.setAntiAlias(true);		
			paint.setColor(0xffffffff);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText( getResources().getString(R.string.tt_title),(int)(60*density),(int)(density*25),paint);
			
			paint.setTextSize(16.0f * density);
			canvas.drawText(getResources().getString(R.string.todayused), (int)(20*density), (int)(density*76), paint);
			// CENTER alignment centers trafficText on x = 350 dp instead of starting it there.
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(0xffb9f902);
			canvas.drawText(trafficText, (int)(350*density), (int)(density*76), paint);
			canvas.restore();
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
			int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
			// An UNSPECIFIED width keeps the previous scaleX, which starts at 1.
			if (specModeWidth != MeasureSpec.UNSPECIFIED)
				scaleX = actualWidth < backgroundWidth ? (float) actualWidth / backgroundWidth : 1.0f;
			
			int i=0;
			for (Rect rect : scaledRects)
			{
				rect.left  = (int) (baseRects[i].left  * scaleX);
				rect.right = (int) (baseRects[i].right  * scaleX);
				// Top and bottom also use scaleX, so the rectangle keeps its aspect ratio.
				rect.top = (int) (baseRects[i].top  * scaleX);
				rect.bottom = (int) (baseRects[i].bottom  * scaleX);
				i++;
			}		
			// The height is scaled by the width factor as well; resolveSize then fits both values
			// to their specs.
			setMeasuredDimension(resolveSize((int)(backgroundWidth * scaleX), widthMeasureSpec),
					resolveSize((int)(backgroundHeight  *  scaleX), heightMeasureSpec));
			}

	}
