/*
 * Shows a bitmap in its own window, sized exactly to the bitmap. DragController moves this window
 * under the finger and removes it when a drag ends. Detaching recycles the bitmap, so it cannot be
 * drawn again afterwards.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

public class DragView extends View {

	private Bitmap bitmap;
	private int offsetX;
	private int offsetY;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private Paint paint;
	private float scale;

	public DragView(Context context) {
		super(context);
	}

	final void removeFromWindow() {
		windowManager.removeView(this);
	}

	final void moveTo(int x, int y) {
		// Subtracting the offsets keeps the grab point under the finger: touch x 300 with offsetX
		// 40 puts the window's left edge at 260.
		layoutParams.x = x - offsetX;
		layoutParams.y = y - offsetY;
		windowManager.updateViewLayout(this, layoutParams);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		bitmap.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scale < 0.999f) {
			int rawWidth = bitmap.getWidth();
			float drawWidth = rawWidth * scale;
			// Half the shrink becomes translation so the scaled image stays centered: width 100 at
			// scale 0.8 draws 80 wide, shifted 10 on both axes.
			float translate = ((float) rawWidth - drawWidth) / 2.0f;
			canvas.translate(translate, translate);
			canvas.scale(scale, scale);
		}
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}
}
