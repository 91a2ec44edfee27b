/*
 * Draws a background image with three labelled rows showing used traffic and total traffic in MB,
 * and a count, each with a button icon on the right. Touches track which row's hit rectangle is
 * under the finger to swap that row's icon. Releasing inside a rectangle reports its index 0, 1 or
 * 2 to the listener. The traffic setters only format text and do not redraw, so callers follow
 * them with refresh, which invalidates through a handler.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class MonthTrafficView extends View {

	/**
	 * Both text fields stay null until their setter runs, and onDraw hands them straight to
	 * drawText, so the setters must be called before the first draw.
	 */
	private String totalTrafficText;
	private String usedTrafficText;
	private int width;
	private int height;
	private float density;
	private long totalTraffic;
	private long usedTraffic;
	private int count;
	public long getUsedTraffic() {
		return usedTraffic;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUsedTraffic(long usedTraffic) {
		this.usedTraffic = usedTraffic;
		// Converts bytes to MB with no decimals, rounded half up: 5,767,168 bytes is 5.5 MB and
		// shows as 6.
		usedTrafficText = String.format("%.0f", usedTraffic / (1024 * 1024.0));
	}
	
	float measureScale = 1.0f;  //zoom
	float unitScale = 1.0f;
	Drawable backgoundBitmap;
	Drawable pressedIcon;
	Drawable repressedIcon;
	FloatSettingListener listener;
	/**
	 * Scratch row position in dp, overwritten for each row in onDraw.
	 */
	int labelX = 310;
	int labelY = 50;
	private Rect[] hitRects;
	Rect[] scaledHitRects;
	/**
	 * One highlight flag per row, set by down and move touches and cleared for a row when the
	 * finger lifts inside it.
	 */
	boolean[] pressed = new boolean[3];

	public void setListener(FloatSettingListener listener) {
		this.listener = listener;
	}

	public long getTotalTraffic() {
		return totalTraffic;
	}

	public void setTotalTraffic(long totalTraffic) {
		this.totalTraffic = totalTraffic;
		// Converts bytes to MB with two decimals in the default locale: 1,572,864 bytes gives
		// 1.50, or 1,50 where the comma is the decimal separator.
		totalTrafficText = String.format("%.2f", totalTraffic / (1024 * 1024.0));
	}

	public int getCount() {
		return count;
	}

	public MonthTrafficView(Context context) {
		super(context);
		DrawableCache loader = DrawableCache.getInstance();
		backgoundBitmap = loader.getDrawable(context, R.drawable.square_month);
		pressedIcon = loader.getDrawable(context, R.drawable.input_pressed);
		repressedIcon = loader.getDrawable(context, R.drawable.input_repressed);
		width = backgoundBitmap.getIntrinsicWidth();
		height = backgoundBitmap.getIntrinsicHeight();
		setOnTouchListener(touchListener);
		density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		hitRects = new Rect[3];
		scaledHitRects = new Rect[3];
		// The rows span x 310–385 dp with tops at 50, 110 and 170 dp, the same tops onDraw uses
		// for the icons. scaledHitRects starts as a copy so hits work before any measure pass.
		hitRects[0] = new Rect((int) (310 * density), (int) (50 * density),(int) (385 * density), (int) (90 * density));
		hitRects[1] = new Rect((int) (310 * density), (int) (110 * density), (int) (385 * density), (int) (150 * density));
		hitRects[2] = new Rect((int) (310 * density), (int) (170 * density), (int) (385 * density), (int) (210 * density));
		
		scaledHitRects[0] = new Rect((int) (310 * density), (int) (50 * density),(int) (385 * density), (int) (90 * density));
		scaledHitRects[1] = new Rect((int) (310 * density), (int) (110 * density), (int) (385 * density), (int) (150 * density));
		scaledHitRects[2] = new Rect((int) (310 * density), (int) (170 * density), (int) (385 * density), (int) (210 * density));
	}
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// Marks the first row under the finger as highlighted.
			case MotionEvent.ACTION_DOWN:
			{
				int x = (int) event.getX();
				int y = (int) event.getY();
				int rectLength = scaledHitRects.length;
				for (int i = 0; i < rectLength; i++) {
					if (scaledHitRects[i].contains(x, y)) {
						pressed[i] = true;
						invalidate();
						break;
					}
				}		
			}
			break;
			case MotionEvent.ACTION_MOVE:
			{
				// Clears every flag first, so at most one row stays highlighted while the finger
				// slides.
				for (int i = 0; i < pressed.length; i++) {
					pressed[i] = false;
				}
				int x = (int) event.getX();
				int y = (int) event.getY();
				int rectLength = scaledHitRects.length;
				for (int i = 0; i < rectLength; i++) {
					if (scaledHitRects[i].contains(x, y)) {
						pressed[i] = true;
						invalidate();
						break;
					}
				}		
			}
			break;
			// Releasing inside a row clears its highlight and reports its index. The listener is
			// called without a null check, so it must be set before the user can release inside a
			// row.
			case MotionEvent.ACTION_UP:
			{
				int x = (int) event.getX();
				int y = (int) event.getY();
				int rectLength = scaledHitRects.length;
				for (int i = 0; i < rectLength; i++) {
					if (scaledHitRects[i].contains(x, y) && i == 0) {
						pressed[0] = false;
						listener.onItemClick(v, 0);
						invalidate();
						break;	
					}else if (scaledHitRects[i].contains(x, y) && i == 1) {
						pressed[1] = false;
						listener.onItemClick(v, 1);
						invalidate();
						break;
					}else if(scaledHitRects[i].contains(x, y) && i == 2) {
						pressed[2] = false;
						listener.onItemClick(v, 2);
						invalidate();
						break;
					}
				}
			}
			break;
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
		}
	};

	/**
	 * Posts to the handler instead of invalidating directly, so it can be called from a thread
	 * other than the one that built the view.
	 */
	public void refresh() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created with no looper argument, so it runs on the thread that built the view; any message,
	 * whatever its what value, triggers invalidate.
	 */
	private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
        	invalidate();
        }
    };
    
    @Override
    protected void onDetachedFromWindow() {
    	Resources res = getResources();
    	res.getDrawable(R.drawable.square_month);
    	super.onDetachedFromWindow();
    };

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = 1;
		int maxwidth = getWidth();
		// Drawing shrinks to the view's actual width, independently of measureScale, and that
		// scale stays applied to everything drawn after it.
		if (maxwidth < width)
			scale = ( float) maxwidth / width;
		canvas.save();
		canvas.scale(scale, scale, 0, 0);
		backgoundBitmap.setBounds(0, 0, width, height);
		backgoundBitmap.draw(canvas);
		Paint paint = new Paint();
		for (int i = 0; i < pressed.length; i++) {
			if (i == 0) {
				labelX = 310;
				labelY = 50;
			}else if (i == 1) {
				labelX = 310;
				labelY = 110;
			}else {
				labelX = 310;
				labelY = 170;
			}
			// A highlighted row draws repressedIcon, otherwise pressedIcon; both take their bounds
			// from pressedIcon's intrinsic size.
			if (pressed[i]) {
				canvas.save();
				repressedIcon.setBounds((int) (labelX * density), (int) (labelY * density), (int) (labelX * density + pressedIcon.getIntrinsicWidth()),
						(int) (labelY * density + pressedIcon.getIntrinsicHeight()));
				repressedIcon.draw(canvas);
				canvas.restore();
			}else {
				canvas.save();
				pressedIcon.setBounds((int) (labelX * density), (int) (labelY * density), (int) (labelX * density + pressedIcon.getIntrinsicWidth()),
						(int) (labelY * density + pressedIcon.getIntrinsicHeight()));
				pressedIcon.draw(canvas);
				canvas.restore();
			}
			
		}
		paint.setTextSize(22 * density);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage())))
		{
			canvas.drawText(getResources().getString(R.string.mt_title), (int) (40 * density), (int) (25 * density), paint);	
		}
		else {
			canvas.drawText(getResources().getString(R.string.mt_title), (int) (40 * density), (int) (25 * density), paint);
		}
		
		paint.setTextSize(20 * density);
		canvas.drawText(getResources().getString(R.string.settraffic), (int) (20 * density), (int) (78 * density), paint);
		canvas.drawText(getResources().getString(R.string.adjustment), (int) (20 * density), (int) (138 * density), paint);
		canvas.drawText(getResources().getString(R.string.statement), (int) (20 * density), (int) (200 * density), paint);
		// Values are centred on x 350 dp, near the middle of the hit rectangles, on the same
		// baselines as their row labels.
		paint.setTextAlign(Align.CENTER);
		paint.setColor(0xffB7F902);
		canvas.drawText(usedTrafficText, (int) (350 * density), (int) (78 * density), paint);
		canvas.drawText(totalTrafficText, (int) (350 * density), (int) (138 * density), paint);
		canvas.drawText(String.valueOf(count), (int) (350 * density), (int) (200 * density), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specMode=MeasureSpec.getMode(widthMeasureSpec);
		int specSize=MeasureSpec.getSize(widthMeasureSpec);
		// Same rule as the draw scale: shrink to fit a tighter width, otherwise use full
		// size.
		measureScale = 1.0f;
		if (specMode != MeasureSpec.UNSPECIFIED && specSize < width)
			measureScale = (float)specSize / width;
       // Rebuilt from the unscaled hitRects on every pass, so factors never compound; a width
       // limit of half the image width halves each edge.
       for (int i = 0; i < scaledHitRects.length; i++) {
        scaledHitRects[i].left = (int) (hitRects[i].left * measureScale);
        scaledHitRects[i].right = (int) (hitRects[i].right * measureScale);
        scaledHitRects[i].top = (int) (hitRects[i].top * measureScale);
        scaledHitRects[i].bottom = (int) (hitRects[i].bottom * measureScale);
       }
        setMeasuredDimension(
                resolveSize((int) (width * measureScale), widthMeasureSpec),
                resolveSize((int) (height * measureScale), heightMeasureSpec));
	}	
}
