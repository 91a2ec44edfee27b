/*
 * Shows one line of message text beside a status icon on a fixed background image, with both the
 * icon and the text colour chosen by the current Severity. setLevel and setMessage only store
 * state and request no redraw, so the change appears on the next onDraw.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class PromptView extends View {
	
	private String message;
	
	private Severity level;
	
	private Paint textPaint = new Paint();
	
	private Drawable levelIcon;
	
	private Drawable background;
	
	private int bgWidth;
	
	private int bgHeight;

	private float density;

	public PromptView(Context context) {
		super(context);
		
		DrawableCache loader = DrawableCache.getInstance();
		background = loader.getDrawable(context, R.drawable.prompt);
		bgWidth = background.getIntrinsicWidth();
		bgHeight = background.getIntrinsicHeight();
		level = Severity.INFO;
		levelIcon = loader.getDrawable(context, R.drawable.light_green);
		message = "";
		density = context.getApplicationContext().getResources().getDisplayMetrics().density;
	}

	/**
	 * INFO loads light_green, WARNING loads light_yellow, and any other value, DANGER included,
	 * loads light_red.
	 */
	public void setLevel(Severity severity)
	{
		level = severity;
		
		DrawableCache loader = DrawableCache.getInstance();
		
		if (Severity.INFO == level)
		{
			levelIcon = loader.getDrawable(getContext(), R.drawable.light_green);
		}
		else if (Severity.WARNING == level)
		{
			levelIcon = loader.getDrawable(getContext(), R.drawable.light_yellow);
		}
		else
		{
			levelIcon = loader.getDrawable(getContext(), R.drawable.light_red);
		}
	}
		
	public void setMessage(String message)
	{
		this.message = message;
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

		// Shrinks to fit a narrower view but never grows; scaleY stays 1, so the factor used is
		// always scaleX.
		int width = getWidth();
		if (width < bgWidth)
		{
			scaleX = (float)width / (float) bgWidth;
		}
		
		float scale = Math.min(scaleX, scaleY);
				
		canvas.save();
		canvas.scale(scale, scale, 0.0f, 0.0f);
		
		background.setBounds(0, 0, bgWidth, bgHeight);
		background.draw(canvas);
		
		// The icon is drawn at its intrinsic size, 2 dp in and 3 dp down, inside the scaled
		// canvas.
		levelIcon.setBounds((int)(2 * density), (int)(3 * density), (int)(2 * density + levelIcon.getIntrinsicWidth()), (int)(3 * density + levelIcon.getIntrinsicHeight()));
		levelIcon.draw(canvas);
		
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(18 * density);
		// Text colour follows the same three-way choice as the icon in setLevel: white, the
		// warning colour, or red for anything else.
		if (level == Severity.INFO)
		{
			textPaint.setColor(Color.WHITE);
		}
		else if (level == Severity.WARNING)
		{
			textPaint.setColor(0xFFFEDB07);
		}
		else
		{
			textPaint.setColor(0xFFFF0000);
		}
		// Baseline at (30, 22) dp, right of the icon; the message is neither wrapped nor clipped
		// here.
		canvas.drawText(message, (int)(30 * density), (int)(22 * density), textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize;

		float scaleX = 1.0f;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// Width shrinks only under a bounded spec, and height scales by the same factor so the
		// image keeps its aspect ratio.
		if (widthMode != MeasureSpec.UNSPECIFIED) {
			// Parent has imposed a maximum size on us
			if (widthSize < bgWidth) {
				scaleX = (float) widthSize / (float)bgWidth;
			}
		}

		setMeasuredDimension(resolveSize((int) (bgWidth * scaleX), widthMeasureSpec), resolveSize((int)(scaleX * bgHeight), heightMeasureSpec));

	}
	
	public enum Severity
	{
		INFO,
		WARNING,
		DANGER
	}
}
