/*
 * A Gallery that turns each fling into a single left or right D-pad key press, so a fling moves by
 * one item instead of scrolling freely.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class QConGallery extends Gallery
{

    ListItemMarker flingListener;


    protected QConGallery(Context context)
    {
        super(context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A finger moving right means the earlier item, which is reached with KEYCODE_DPAD_LEFT.
        boolean isScrollingLeft = e2.getX() > e1.getX();
        int keyCode = isScrollingLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);

        if (flingListener != null)
        {
            ListItemMarker listitemmarker = flingListener;
        }

        // Returning true consumes the fling, so the default fling scroll does not run.
        return true;
    }
}
