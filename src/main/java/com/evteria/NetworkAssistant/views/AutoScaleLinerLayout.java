/*
 * A linear layout that takes its size from its background drawable's intrinsic size, scaled down
 * in proportion when the offered width is smaller. Without a background from XML, it measures like
 * a plain LinearLayout.
 */
package com.evteria.NetworkAssistant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AutoScaleLinerLayout extends LinearLayout {

    private int bgHeight;

    private int bgWidth;

    public AutoScaleLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this XML constructor reads the background, so the one-argument constructor leaves
        // both sizes at zero.
        if (getBackground() != null) {
            this.bgWidth = getBackground().getIntrinsicWidth();
            this.bgHeight = getBackground().getIntrinsicHeight();
        }
    }

    public AutoScaleLinerLayout(Context context) {
        super(context);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A zero width means no background was found, so the normal LinearLayout measurement from
        // super stands.
        if (bgWidth == 0 || bgWidth == 0) {
            return;
        }

        float scale = 1f;
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // A 480×200 background offered 320 pixels of width scales by 0.667 to 320×133, and
        // resolveSize then fits that to both specs. An UNSPECIFIED width keeps full size.
        if (modeWidth != View.MeasureSpec.UNSPECIFIED) {
            if (screenWidth < bgWidth) {
                scale = screenWidth / (bgWidth * 1.0f);
            }
        }
        setMeasuredDimension(resolveSize((int)(scale * bgWidth), widthMeasureSpec), resolveSize((int)(scale * bgHeight), heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestLayout();
    }
}
