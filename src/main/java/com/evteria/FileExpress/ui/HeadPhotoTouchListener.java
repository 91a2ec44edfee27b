/*
 * On a finger lift over the head photo, logs an analytics event and shows a cancellable dialog
 * listing photo sources. HeadPhotoPickListener handles the chosen item.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.NetworkAssistant.R;

/**
 * headphoto
 */
final class HeadPhotoTouchListener implements View.OnTouchListener {
    final FileTransLoginPage page;

    HeadPhotoTouchListener(final FileTransLoginPage fileTransLoginPage) {
        this.page = fileTransLoginPage;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            com.flurry.android.FlurryAgent.logEvent("Fast_head");
            final AlertDialog.Builder select_picker = new AlertDialog.Builder(this.page);
            select_picker.setTitle(R.string.ft_txt_change_head);
            select_picker.setCancelable(true);
            // The cancel button has no listener, so it only closes the dialog.
            select_picker.setNegativeButton(android.R.string.cancel, null);
            select_picker.setItems(R.array.ft_select_photos,
                    new HeadPhotoPickListener(this));
            select_picker.show();
        }
        // Returns false for every action, so this listener never consumes the touch.
        return false;
    }

}
