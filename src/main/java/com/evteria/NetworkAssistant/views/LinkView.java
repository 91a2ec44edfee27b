/*
 * Draws a scaled background image with two status rows, each showing an icon and a label chosen
 * from an int state (2, 1 or any other value), plus a title. The state setters store the value and
 * invalidate, so onDraw picks the matching icon and string on the next pass. Two touch rectangles
 * are defined in density-scaled pixels and rescaled in onMeasure by the same shrink factor the
 * view is measured with. A down or move event inside one calls the listener's onItemClick with
 * index 0 or 1.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class LinkView extends View{
    /**
     * Shrink factor set in onMeasure and applied only to the touch rectangles; onDraw computes its
     * own local factor from the actual width.
     */
    float scale = 1;
	private Drawable switchDrawable;
	private int switchWidth;
	private int switchHeight;
	private Drawable threeGOpenIcon;
    private Drawable threeGCloseIcon;
    private Drawable threeGUnknownIcon;
	private Drawable wifiOpenIcon;
	private Drawable wifiCloseIcon;
	private Drawable wifiUnknownIcon;
	private float density;
	Paint paint = new Paint();
	private int threeGState;
	private int wifiState;
	private Rect[] touchRects; //click list
	/**
	 * Working copies of touchRects that onMeasure overwrites on each pass; the touch listener
	 * tests only these, so hits follow the measured size.
	 */
	Rect[] scaledTouchRects;
	FloatSettingListener listener;
	public LinkView(Context context) {
		super(context);
    	density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		DrawableCache loader = DrawableCache.getInstance();
		switchDrawable = loader.getDrawable(context, R.drawable.link_switch);
		switchWidth = switchDrawable.getIntrinsicWidth();
		switchHeight = switchDrawable.getIntrinsicHeight();
		threeGOpenIcon = loader.getDrawable(context, R.drawable.notification_open);
		threeGCloseIcon = loader.getDrawable(context, R.drawable.switch_un_close);
		threeGUnknownIcon = loader.getDrawable(context, R.drawable.notification_close);		
		wifiOpenIcon = loader.getDrawable(context, R.drawable.notification_open);
		wifiCloseIcon = loader.getDrawable(context, R.drawable.switch_un_close);
		wifiUnknownIcon = loader.getDrawable(context, R.drawable.notification_close);
		touchRects = new Rect[2];
		// The rectangles span x 300–370 dp and y 50–90 and 110–150 dp, so their vertical centres,
		// 70 and 130 dp, match the rows where onDraw centres the icons. With density 2 the first
		// is (600, 100, 740, 180).
		touchRects[0] =  new Rect((int) (300 * density), (int) (50 * density), (int) (370 * density),(int) (90 * density));
		touchRects[1] =  new Rect((int) (300 * density), (int) (110 * density), (int) (370 * density),(int) (150 * density));
		// Starts equal to touchRects so hits work at scale 1 before any measure pass.
		scaledTouchRects = new Rect[2];
		scaledTouchRects[0] =  new Rect((int) (300 * density), (int) (50 * density), (int) (370 * density),(int) (90 * density));
		scaledTouchRects[1] =  new Rect((int) (300 * density), (int) (110 * density), (int) (370 * density),(int) (150 * density));
		setOnTouchListener(touchListener);
	}

	public int getThreeGState() {
		return threeGState;
	}

	public void setThreeGState(int threeGState) {
		this.threeGState = threeGState;
		invalidate();
	}

	public void setListener(FloatSettingListener listener) {
		this.listener = listener;
	}
		
	public int getWifiState() {
		return wifiState;
	}


	public void setWifiState(int wifiState) {
		this.wifiState = wifiState;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = 1;
		int maxWidth = getWidth();
		if (maxWidth < switchWidth)
			scale = ( float) maxWidth / switchWidth;
		canvas.save();
		canvas.scale(scale, scale, 0, 0);
		switchDrawable.setBounds(0, 0, switchWidth, switchHeight);
		switchDrawable.draw(canvas);
		
		canvas.save();
		// The icon's left edge is 350 dp minus its width plus half its height, and its top centres
		// it vertically on 70 dp. For density 2 and a 60x40 icon: 700 - 60 + 20 = 660 and 140 - 20
		// = 120.
		int deviation = (int) ((350 * density - threeGOpenIcon.getIntrinsicWidth()) + threeGOpenIcon.getIntrinsicHeight() / 2);
		int temp = (int) (70 * density - threeGOpenIcon.getIntrinsicHeight() / 2);
		// State 2 draws the open icon, 1 the close icon, and every other value, including the
		// initial 0, the unknown icon.
		if (threeGState == 2) {
			threeGOpenIcon.setBounds(deviation, temp, deviation + threeGOpenIcon.getIntrinsicWidth(), 
					temp + threeGOpenIcon.getIntrinsicHeight());
			threeGOpenIcon.draw(canvas);
		}else if (threeGState == 1) {
			threeGCloseIcon.setBounds(deviation,temp, deviation + threeGCloseIcon.getIntrinsicWidth(), temp + threeGCloseIcon.getIntrinsicHeight());
			threeGCloseIcon.draw(canvas);
		}else {
			threeGUnknownIcon.setBounds(deviation, temp, deviation + threeGUnknownIcon.getIntrinsicWidth(),
					temp + threeGUnknownIcon.getIntrinsicHeight());
			threeGUnknownIcon.draw(canvas);
		}
		canvas.restore();
		
		canvas.save();
		// Same placement rule as the first row, but centred on 130 dp instead of 70 dp.
		int deviationWifi = (int) ((350 * density - wifiOpenIcon.getIntrinsicWidth()) + wifiOpenIcon.getIntrinsicHeight() / 2);
		int tempWifi = (int) (130 * density - wifiOpenIcon.getIntrinsicHeight() / 2);
		if (wifiState == 2)
		{
			wifiOpenIcon.setBounds(deviationWifi, tempWifi, deviationWifi + wifiOpenIcon.getIntrinsicWidth(), wifiOpenIcon.getIntrinsicHeight() + tempWifi);
		    wifiOpenIcon.draw(canvas);
		}else if (wifiState == 1) {
			wifiCloseIcon.setBounds(deviationWifi, tempWifi, deviationWifi + wifiCloseIcon.getIntrinsicWidth(), 
					wifiCloseIcon.getIntrinsicHeight() + tempWifi);
			wifiCloseIcon.draw(canvas);
		}else{
			wifiUnknownIcon.setBounds(deviationWifi, tempWifi, deviationWifi + wifiUnknownIcon.getIntrinsicWidth(),
					tempWifi + wifiUnknownIcon.getIntrinsicHeight());
			wifiUnknownIcon.draw(canvas);
		}
		canvas.restore();
		
		// Text is drawn while the scale from the first save is still active, so the labels shrink
		// with the image.
		paint.setTextSize(20 * density);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(getResources().getString(R.string.more_text15), (int) (50 * density), (int) (25 * density), paint);
		// States 2 and 1 both use the on string; any other value uses the off string.
		if (threeGState == 2) {
			canvas.drawText(getResources().getString(R.string.set_threeg_on), (int) (25 * density), (int) (80 * density), paint);
		}else if (threeGState == 1) {
			canvas.drawText(getResources().getString(R.string.set_threeg_on), (int) (25 * density), (int) (80 * density), paint);
		}else{
			canvas.drawText(getResources().getString(R.string.set_threeg_off), (int) (25 * density), (int) (80 * density), paint);
		}
		
		if (wifiState == 2) {
			canvas.drawText(getResources().getString(R.string.set_wifi_on), (int) (25* density), (int) (135* density), paint);
		}else if (wifiState == 1) {
			canvas.drawText(getResources().getString(R.string.set_wifi_on), (int) (25* density), (int) (135* density), paint);
		}else{
			canvas.drawText(getResources().getString(R.string.set_wifi_off), (int) (25* density), (int) (135* density), paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specMode=MeasureSpec.getMode(widthMeasureSpec);
		int specSize=MeasureSpec.getSize(widthMeasureSpec);
		// The scale field is reset to 1 and shrunk only when the width limit is tighter than the
		// image. An UNSPECIFIED size sets no limit.
		scale = 1;
		if (specMode != MeasureSpec.UNSPECIFIED && specSize < switchWidth)
			scale = (float)specSize / switchWidth;
        // Each rectangle is rebuilt from the unscaled source, so repeated measure passes do not
        // compound the factor. Example: a width limit of 400 against an 800 px image gives 0.5,
        // turning (600, 100, 740, 180) into (300, 50, 370, 90).
        for (int i = 0; i < scaledTouchRects.length; i++) {
        	scaledTouchRects[i].left = (int) (touchRects[i].left * scale);
        	scaledTouchRects[i].right = (int) (touchRects[i].right * scale);
        	scaledTouchRects[i].top = (int) (touchRects[i].top * scale);
        	scaledTouchRects[i].bottom = (int) (touchRects[i].bottom * scale);
        }
        // Requests the scaled image size and lets resolveSize reconcile it with each spec's mode
        // and limit.
        setMeasuredDimension(
                resolveSize((int) (switchWidth * scale), widthMeasureSpec),
                resolveSize((int) (switchHeight * scale), heightMeasureSpec));
	}
	
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Both down and move fire the listener, so dragging within a rectangle calls
			// onItemClick on every move event. The listener must be set before touches arrive,
			// since it is called without a null check.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int rectLength = scaledTouchRects.length;
				for (int i = 0; i < rectLength; i++) {
					// Only the first rectangle containing the point fires, because the loop breaks
					// after a hit.
					if (scaledTouchRects[i].contains(x, y) && i == 0) {
						listener.onItemClick(v, 0);
						break;
					}else if (scaledTouchRects[i].contains(x, y) && i == 1) {
						listener.onItemClick(v, 1);
						break;
					}
				}
				return true;
			}
			// Every event is consumed, including up and cancel, so the view's own onTouchEvent
			// click handling never runs.
			return true;
		}
	};
}
