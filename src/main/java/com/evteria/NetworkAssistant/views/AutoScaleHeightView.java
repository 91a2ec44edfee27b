/*
 * Draws one menu button: an icon with a text label under it. While the pressed flag is set, it
 * draws a highlight icon over a pressed backdrop instead. The first onDraw decodes the bitmaps and
 * scales them to fit the view's height, and later draws reuse them. The flag is set from outside
 * by setHighlighted or by a touch-down, and a touch-up calls the listener kept by
 * setOnClickListener.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.NetworkAssistant.R;

import unnamed.LocaleHelper;

public class AutoScaleHeightView extends View {

    private Bitmap highlightBitmap;

    private Bitmap optionBitmap;

    private Bitmap pressedBitmap;

    private int highlightResId;

    private int optionResId;

    private int index;

    private String label;

    private float density;

    /**
     * Chooses which bitmaps and label colour onDraw uses. A touch-up leaves it set, and only
     * setHighlighted(false) clears it.
     */
    private boolean pressed;

    private OnClickListener clickListener;

    public AutoScaleHeightView(Context context, int highlightResId, int optionResId, int index, String label) {
        super(context);

        this.highlightResId = highlightResId;
        this.optionResId = optionResId;
        this.index = index;
        this.label = label;
        this.density = context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public void setHighlighted(boolean pressed) {
        this.pressed = pressed;
        invalidate();
    }

    /**
     * The label's x offset in density units, recomputed on every draw from index and language.
     */
    private int textX;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // The scale comes from the highlight bitmap's height alone, so a view 60 high and a bitmap
        // 80 high give 0.75. The option bitmap and pressed bitmap share that matrix. The option
        // bitmap is cut to the highlight's width and height, so its drawable must be at least that
        // size.
        if (highlightBitmap == null || optionBitmap == null) {
            float scale = 1f;
            Bitmap temp = BitmapFactory.decodeResource(getResources(), highlightResId);
            int bitmapHeight = temp.getHeight();
            if (height < bitmapHeight) {
                scale = height / (float) bitmapHeight;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            highlightBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
            optionBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), optionResId), 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
            temp = BitmapFactory.decodeResource(getResources(), R.drawable.menu_pressed);
            pressedBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
        }
        Paint txtPaint = new Paint();
        txtPaint.setAntiAlias(true);
        // 按语言选择文字的横向位置
        if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
            if(index==3){
                textX=26;
            }else if(index==2){
            	textX = 23;
            }else if(index==4){
            	textX = 18;
            }else {
                textX = 18;
            }
        }else{
            // Outside Chinese, each index from 1 to 4 has its own offset, and index 0 or any other
            // value gets 14. In the Chinese branch above, indexes 0, 1 and 4 all get 18.
            if(index==3){
                textX=21;
            }else if(index==2){
            	textX = 21;
            }else if(index==4){
            	textX = 25;
            }else if(index==1){
                textX=26;
            }else{
                textX=14;
            }
        }
        
        // The pressed backdrop is drawn 2 density units lower than the icon, both at x 10. The
        // label sits at baseline density × 40 + 2, and the white set just before drawing overrides
        // the grey.
        if (pressed) {
            canvas.drawBitmap(pressedBitmap, new Rect(0, 0, pressedBitmap.getWidth(), pressedBitmap.getHeight()), new Rect((int) (density * 10), (int) (density * 6), (int) (density * 10 + pressedBitmap.getWidth()), (int) (density * 6 + pressedBitmap.getHeight())), txtPaint);
            canvas.drawBitmap(highlightBitmap, new Rect(0, 0, highlightBitmap.getWidth(), highlightBitmap.getHeight()), new Rect((int) (density * 10), (int) (density * 4), (int) (density * 10 + highlightBitmap.getWidth()), (int) (density * 4 + highlightBitmap.getHeight())), txtPaint);
            if (label != null) {
                txtPaint.setTextSize(density * 10);
                txtPaint.setColor(0xffd2d2d2);
                txtPaint.setColor(Color.WHITE);
                canvas.drawText(label, (int) (density * textX), (int) (density * (40) + 2), txtPaint);
            }
        } else {
            // The destination height comes from the highlight bitmap. Both bitmaps were cut to the
            // same size with the same matrix, so the heights match.
            canvas.drawBitmap(optionBitmap, new Rect(0, 0, optionBitmap.getWidth(), optionBitmap.getHeight()), new Rect((int) (density * 10), (int) (density * 4), (int) (density * 10 + optionBitmap.getWidth()), (int) (density * 4 + highlightBitmap.getHeight())), txtPaint);
            if (label != null) {
                txtPaint.setTextSize(density * 10);
                txtPaint.setColor(0xffd2d2d2);
                canvas.drawText(label, (int) (density * textX), (int) (density * (40) + 2), txtPaint);
            }
        }
    }

    /**
     * Consumes every event so the view keeps receiving the whole gesture. A down sets the pressed
     * look, an up fires the stored listener, and other actions only redraw. An up therefore
     * requires a listener to have been set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            clickListener.onClick(this);
        }
        invalidate();
        return true;
    }

    /**
     * Keeps its own reference for onTouchEvent, because that override bypasses View's normal click
     * dispatch. The super call still registers the listener and marks the view clickable.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
        super.setOnClickListener(l);
    }
}
