/*
 * Draws a small button made of a background, a green progress image clipped horizontally to show a
 * percentage, and centered text whose color depends on highlighted. Every constructor runs init,
 * which loads both drawables from DrawableCache, keeps the context, and resets text and progress.
 * progressWidth is in unscaled pixels: the progress image's intrinsic width times percent over
 * 100. The setters store a value and invalidate; onDraw scales everything down when the view is
 * narrower than the background.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

/**
 * ZNetProgress为带进度条的绿色小按钮样式
 *
 */
public class ZNetProgress extends View{
	/**
	 * The context is kept so that setBackgroundImage and setProgressImage can load resources
	 * later.
	 */
	private Context context;
	private float density;
	private Paint paint;
	private Drawable background;
	private Drawable progressDrawable;
	private int backgroundWidth;
	private int backgroundHeight;
	private int progressWidth;
	private boolean highlighted;
	private String text;
	private int clipLeft;
	/**
	 * This is the text size in dp, multiplied by density in onDraw.
	 */
	private final int baseLength=12;
	/**
	 * Every constructor loads the context and drawables that onDraw and the
	 * setters use.
	 */
	public ZNetProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ZNetProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context=context;
		this.text="";
		DrawableCache loader=DrawableCache.getInstance();
		background=loader.getDrawable(context, R.drawable.float_window_normal_bg);
		progressDrawable=loader.getDrawable(context, R.drawable.float_clip_green);
		this.density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		paint=new Paint();
		backgroundWidth= background.getIntrinsicWidth();
		backgroundHeight= background.getIntrinsicHeight();
		this.progressWidth=0;
	}

	/**
	 * Integer math multiplies before dividing, so small percentages don't truncate to zero. For
	 * example, 150 px times 40 / 100 gives 60. Above 100 the clip is wider than the image, so the
	 * image shows in full.
	 */
	public ZNetProgress(Context context,String text,int percent) {
		super(context);
		init(context);
		this.text=text;
		if(percent>0){
			this.progressWidth=progressDrawable.getIntrinsicWidth()*percent/100;	
		}else{
			this.progressWidth=0;
		}
	}


	public void setProgress(float percent) {
		if(percent>0){
			// The float version truncates at the end: 150 times 33.3 / 100 = 49.95, which becomes
			// 49.
			this.progressWidth=(int) (progressDrawable.getIntrinsicWidth()*percent/100);
		}else{
			this.progressWidth=0;
		}
		this.invalidate();
	}
	
	/**
	 * backgroundWidth and backgroundHeight are not updated here, so the new image is drawn,
	 * measured and scaled at the old image's size.
	 */
	public void setBackgroundImage(int resid){
		this.background=this.context.getResources().getDrawable(resid);
		this.invalidate();
	}
	
	public void setText(String text){
		this.text=text;
		this.invalidate();
	}
	
	public void setHighlighted(boolean mHighlighted){
		this.highlighted=mHighlighted;
		this.invalidate();
	}
	
	public void setProgressImage(int resid){
		this.progressDrawable=this.context.getResources().getDrawable(resid);
		this.invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		int actualWidth=this.getWidth();
		float scale=1.0f;
		if(actualWidth<backgroundWidth){
			scale=((float)actualWidth)/backgroundWidth;
		}
		//正常背景
		canvas.save();
		canvas.scale(Math.min(scale, scale), Math.min(scale, scale), 0, 0);
		this.background.setBounds(0, 0, backgroundWidth, backgroundHeight);
		this.background.draw(canvas);
		canvas.save();
		// The progress is inset 1 dp from the top-left. At density 2 with progressWidth 60, the
		// clip shows x from 2 to 62.
		clipLeft=(int) (1*density);
		int clipTop=(int) (1*density);
		canvas.clipRect(clipLeft, clipTop, clipLeft+progressWidth,clipTop+progressDrawable.getIntrinsicHeight());
		// The bounds use the image's full size so it is never stretched; only the clip limits how
		// much of it shows.
		progressDrawable.setBounds(clipLeft, clipTop, clipLeft+progressDrawable.getIntrinsicWidth(), clipTop+progressDrawable.getIntrinsicHeight());
		progressDrawable.draw(canvas);
		// Removing the clip here keeps the text from being cut to the progress width.
		canvas.restore();
		//绘制text
		paint.setTextSize(baseLength*density);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		if(highlighted){
			paint.setColor(0xfff2f2f2);
		}
		else{
			paint.setColor(0xff6e6e6e);
		}
		// The text is centered on x = 38 dp, with its baseline at 14 dp.
		canvas.drawText(text, (int)(38*density), (int)(14*density), paint);
		// This pops the scale applied before the background was drawn.
		canvas.restore();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
		float scale = 1.0f;
		if (specModeWidth != MeasureSpec.UNSPECIFIED)
			if (actualWidth < backgroundWidth)
				scale = (float) actualWidth / backgroundWidth;
		// The height uses the same width-derived factor, so the button keeps the background's
		// aspect ratio.
		setMeasuredDimension(resolveSize((int)(backgroundWidth*scale), widthMeasureSpec),resolveSize((int)(backgroundHeight *  scale), heightMeasureSpec));
		}
}
