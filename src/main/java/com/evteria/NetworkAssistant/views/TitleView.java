/*
 * Draws a title bar as a single image with white centred text over it, shrunk evenly when the view
 * is narrower than the image. onMeasure and onDraw work out the same shrink factor, available
 * width divided by image width, so the measured height follows the scaled image. The context-only
 * constructor takes the image from a shared cache and releases it on detach, while the XML
 * constructors load it straight from resources and read the text from the mytext attribute.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.FontUtils;
import com.evteria.NetworkAssistant.ui.control.surface.DrawableCache;

public class TitleView extends View {

	private Drawable icon;
	private int iconWidth;
	private int iconHeight;
	private String text = "";

	Paint mPaint = new Paint();

	public TitleView(Context context) {
		super(context);
		icon = DrawableCache.getInstance().getDrawable(getContext(), R.drawable.title);
		iconWidth = icon.getIntrinsicWidth();
		iconHeight = icon.getIntrinsicHeight();
		text = "标题";
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		icon = context.getResources().getDrawable(R.drawable.title);
		iconWidth = icon.getIntrinsicWidth();
		iconHeight = icon.getIntrinsicHeight();
		// The attribute is read with a null namespace, so it matches a plain mytext attribute that
		// has no prefix.
		text = attrs.getAttributeValue(null, "mytext");
		System.out.println(text);
	}

	public void setText(String ttitle) {
		text = ttitle;
	}

	protected void onDetachedFromWindow() {
		DrawableCache.getInstance().release(R.drawable.title);
		super.onDetachedFromWindow();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float rate = 1f;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Only a width bound smaller than the image shrinks it; for example, a 640x96 image given
		// 480 pixels gets rate 0.75 and asks for 480x72, while an UNSPECIFIED width keeps the
		// natural size.
		if (widthSpecMode != MeasureSpec.UNSPECIFIED && widthSpecSize < iconWidth) {
			rate = (float) widthSpecSize / iconWidth;
		}
		setMeasuredDimension(resolveSize((int) (iconWidth * rate), widthMeasureSpec),
				resolveSize((int) (iconHeight * rate), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas mCanvas) {
		super.onDraw(mCanvas);

		int selfWidth = getWidth();
		int selfHeight = getHeight();

		float rate = 1f;
		// Image and text are placed in unscaled image coordinates, so this single scale shrinks
		// both of them together.
		if (selfWidth < iconWidth) {
			rate = (float) selfWidth / iconWidth;
		}

		mCanvas.save();
		mCanvas.scale(rate, rate, 0, 0);

		icon.setBounds(0, 0, iconWidth, iconHeight);
		icon.draw(mCanvas);

		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);

		mPaint.setTextAlign(Align.CENTER);
		mPaint.setTextSize(36);

		int mFontHeight = FontUtils.getFontHeight(mPaint);// 字高度

		// The baseline is the vertical middle plus half the font height, which roughly centres the
		// text; the second draw, offset by one pixel right and down, gives a heavier stroke.
		mCanvas.drawText(text, (iconWidth >> 1), iconHeight / 2 + mFontHeight / 2, mPaint);

		mCanvas.drawText(text, (iconWidth >> 1) + 1, iconHeight / 2 + mFontHeight / 2 + 1, mPaint);
		mCanvas.restore();
	}

}
