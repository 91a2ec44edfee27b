/*
 * Gallery subclass that reports every fling as unhandled, so only dragging moves it; the protected
 * constructor limits creation to this package and subclasses.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MenuGallery extends Gallery {

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        
        //Ensure flinging does not snap to next view
        return false;
    }

    protected MenuGallery(Context context) {
        super(context);
    }
}
