/*
 * Hit-tests finger-down touches on a WallTitleView. Each ACTION_DOWN is checked against the view's
 * scaledBounds, which onMeasure keeps in step with the current scale. The index of the first
 * matching rectangle is reported to the view's selectListener.
 */
package com.evteria.NetworkAssistant.ui.control.surface;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class WallTitleTouchListener implements View.OnTouchListener {

    final WallTitleView view;

    WallTitleTouchListener(WallTitleView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int id = -1;
            // Rectangles are tried in index order (0 switch, 1 GPRS, 2 Wi-Fi), and the first match
            // wins. An empty Rect(0, 0, 0, 0) for a missing icon never contains a point.
            for (int idx = 0; idx < view.scaledBounds.length; ++idx) {
                Rect tmpRect = view.scaledBounds[idx];
                if (tmpRect.contains(x, y)) {
                    id = idx;
                    break;
                }
            }

            // A hit with a listener present consumes the event for every viewType, but onSelect
            // fires only for types 2 and 3.
            if (id >= 0 && this.view.selectListener != null) {
                if (this.view.viewType == 3 || this.view.viewType == 2) {
                    this.view.selectListener.onSelect(id);
                }
                return true;
            }
        }
        return false;
    }
}
