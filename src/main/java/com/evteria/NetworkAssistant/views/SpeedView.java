/*
 * Animates a speedometer pointer toward the angle for the latest speed and prints the link mode,
 * the current speed and the average speed. setSpeeds stores both speeds, maps the first one to
 * targetAngle and starts an AnimationThread if none is held. That thread moves currentAngle 1.5
 * degrees per 50 ms tick and posts to refreshHandler after each step, until it reaches the target
 * or sees paused. animator is set and cleared only while the view's monitor is held, so at most
 * one thread is held at a time.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class SpeedView extends View {
	/**
	 * Drawn under the current-speed caption and the only speed that aims the pointer.
	 */
	private long uploadSpeed;
	
	/**
	 * Drawn under the average-speed caption; it never moves the pointer.
	 */
	private long downloadSpeed;
	
	private String modeText;
	
	//动画中的当前角度
	private float currentAngle = 0.0f;
	
	//目标角度
	private float targetAngle = 0.0f;
		
	private AnimationThread animator;
	
	/**
	 * Volatile because setAnim writes it on the caller's thread while AnimationThread reads it.
	 */
	private volatile boolean paused;
	
	private Paint textPaint;
	
	private Drawable pointer;
	
	private float density;
	
	private Drawable background;
	
	private int bgWidth;
	
	private int bgHeight;
		
	private Handler refreshHandler = new SpeedRefreshHandler(this);
	
	class AnimationThread extends Thread
	{
		float step = 10;
		float stepDelta = -1.0f;
		
		AnimationThread()
		{			
		}
		
		
		@Override
		public void run()
		{
			// These values replace the field initialisers. Each tick step falls by 0.5 and is then
			// clamped at 1.5, so the pointer always moves exactly 1.5 degrees per tick, and a full
			// 180-degree sweep takes 120 ticks, about 6 seconds.
			step = 1;
			stepDelta = -0.5f;

			while (true)
			{
				synchronized (SpeedView.this)
				{
					// animator is cleared before returning so that a later startAnimation can
					// start a fresh thread.
					if (paused)
					{
						animator = null;
						return;
					}
				}
				//计算速度
				step += stepDelta;
				if (step < 1.5){
					step = 1.5f;
				}

				currentAngle = moveTowards(currentAngle, targetAngle, step);

				refreshHandler.sendEmptyMessage(0);

				synchronized (SpeedView.this)
				{
					// moveTowards lands exactly on the target, so this equality test ends the
					// loop. If setSpeeds changes targetAngle in the meantime, the angles no longer
					// match and the loop keeps going.
					if (currentAngle == targetAngle)
					{
						animator = null;
						return;
					}
				}
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	/**
	 * Moves oldValue by rate toward targetValue and clamps at the target, e.g. 57 toward 58 at
	 * rate 1.5 gives 58.
	 */
	private float moveTowards(float oldValue, float targetValue, float rate) {

		if (oldValue < targetValue) {
			oldValue += rate;
			if (oldValue >= targetValue) {
				oldValue = targetValue;
			}
		}

		if (oldValue > targetValue) {
			oldValue -= rate;
			if (oldValue <= targetValue) {
				oldValue = targetValue;
			}
		}

		return oldValue;
	}
	
	/**
	 * Above one MB per second (1048576 bytes) the speed is shown in MB/s, otherwise in KB/s, both
	 * with two decimals: 2097152 gives "2.00 MB/s".
	 */
	private String formatSpeed(long s)
	{
		if (s > 1048576)
		{
			return String.format("%.2f", (double) (s/1048576.00)) + " MB/s";			
		}
		else
		{
			return String.format("%.2f", (double) (s/1024.00)) + " KB/s";
		}
	}

	public SpeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initResources(context);
	}

	public SpeedView(Context context) {
		super(context);

		initResources(context);
	}
	
	/**
	 * Synchronized so the null check and the assignment cannot interleave with the thread clearing
	 * animator.
	 */
	private synchronized void startAnimation()
	{
		if (animator == null)
		{
			animator = new AnimationThread();
			animator.start();
		}
	}
	
	private void initResources(Context context)
	{	
		density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		
		DrawableCache loader = DrawableCache.getInstance();
		background = loader.getDrawable(getContext(), R.drawable.speedd);
		pointer = loader.getDrawable(getContext(), R.drawable.pointer_large);
		
		bgWidth = background.getIntrinsicWidth();
		bgHeight = background.getIntrinsicHeight();
		
		modeText = "";
	}
	
	//速度换算为指针角度：分段计算，每个单位1.5度，10MB/s及以上为180度
	private float angleForSpeed(long speed)
	{
		// Piecewise mapping with integer division in each band. Speeds up to 512 KB/s map to 0 to
		// 60 degrees, up to 1 MB/s to 90, up to 5 MB/s to 150, and below 10 MB/s to at most 178.5;
		// zero or negative speeds give 0. Example: 200000 B/s gives 200000 / 13107 = 15 steps,
		// which is 22.5 degrees.
		if (speed > 0)
		{			
			if (speed >= 10 * 1024 * 1024)
			{
				return 180;
			}
			
			//不超过512KB/s
			if (speed <= 1024*512)
			{
				return (float) (speed/13107 * 1.5f);
			}
			//不超过1MB/s
			else if (speed > 1024*512 && speed <= 1024*1024)
			{
				return ((speed - 512 * 1024) / 26214 * 1.5f + 40 * 1.5f);
			}
			//不超过5MB/s
			else if (speed > 1024*1024 && speed <= 1024*1024*5)
			{
				return ((speed - 512*1024*1 - 512* 1024) / 104857 * 1.5f + 40 * 1.5f + 20* 1.5f);
			}
			//不超过10MB/s
			else
			{
				return ((speed - 1024*1024*5) / (1048576/4) * 1.5f + 40 * 1.5f + 20* 1.5f + 40* 1.5f);
			}
		}
		else
		{
			return 0;
		}
	}
	
	public void setSpeeds(long uploadSpeed, long downloadSpeed)
	{
		this.uploadSpeed = uploadSpeed;
		this.downloadSpeed = downloadSpeed;
		// Only the first speed sets the pointer angle; clearing paused here lets the pointer move
		// even after setAnim(false).
		targetAngle = angleForSpeed(uploadSpeed);
		paused = false;
		startAnimation();
	}
	
	/** Points the dial at speed; the average shown keeps its value. */
	public void setSpeed(long speed)
	{
		setSpeeds(speed, downloadSpeed);
	}

	/** false stops the pointer where it is; true lets it move on to its target. */
	public void setAnim(boolean anim)
	{
		if (anim)
		{
			paused = false;
			startAnimation();
		}
		else
		{
			paused = true;
		}
	}

	public void setModeText(String str)
	{
		modeText = str;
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
		
		//绘制指针
		canvas.save();

		// The pivot is at (210, 282) dp. The image extends leftward from it, offset by half its
		// height, so it lies left of the pivot at 0 degrees, straight up at 90 and right at 180.
		int px = (int)(210 * density);
		int py = (int)(282 * density);
		canvas.rotate(currentAngle, px, py);
		
		px = px - pointer.getIntrinsicWidth() + pointer.getIntrinsicHeight() / 2;
		py = py - pointer.getIntrinsicHeight() / 2;

		pointer.setBounds(px, py,
				pointer.getIntrinsicWidth() + px, pointer.getIntrinsicHeight() + py);
				
		pointer.draw(canvas);
		
		canvas.restore();
		
		textPaint.setTextSize(16 * density);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		canvas.drawText(this.getResources().getString(R.string.linkmode), (int)(30 * density), (int)(20 * density), textPaint);
		// In Chinese locales the average-speed caption sits at 330 dp instead of 310 dp; the
		// current-speed caption is at 170 dp either way.
		if(LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))){
			canvas.drawText(this.getResources().getString(R.string.currentspeed), (int)(170 * density), (int)(20 * density), textPaint);
			canvas.drawText(this.getResources().getString(R.string.averagespeed), (int)(330 * density), (int)(20 * density), textPaint);			
		}else{
			canvas.drawText(this.getResources().getString(R.string.currentspeed), (int)(170 * density), (int)(20 * density), textPaint);
			canvas.drawText(this.getResources().getString(R.string.averagespeed), (int)(310 * density), (int)(20 * density), textPaint);			
		}
		// The values under the captions use this accent colour: the current speed comes from
		// uploadSpeed and the average from downloadSpeed.
		textPaint.setColor(0xffb9f902);
		//连接方式
		canvas.drawText(modeText, (int)(30 * density), (int)(46 * density), textPaint);
		
		//当前速度
		canvas.drawText(formatSpeed(uploadSpeed), (int)(176 * density), (int)(46 * density), textPaint);
		//平均速度
		canvas.drawText(formatSpeed(downloadSpeed), (int)(336 * density), (int)(46 * density), textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize;

		float scaleX = 1.0f;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// Width shrinks only under a bounded spec, and height scales by the same factor so the
		// background keeps its aspect ratio.
		if (widthMode != MeasureSpec.UNSPECIFIED) {
			// Parent has imposed a maximum size on us
			if (widthSize < bgWidth) {
				scaleX = (float) widthSize / bgWidth;
			}
		}

		setMeasuredDimension(resolveSize((int) (bgWidth * scaleX), widthMeasureSpec), resolveSize((int)(scaleX * bgHeight), heightMeasureSpec));
	}

}
