/*
 * Takes the result of an asynchronous content query and shows its row count as the title text of
 * title bar button 2. For query token 4105 it also restarts a shake animation on that button, and
 * it closes the cursor once it has been counted.
 */
package com.evteria.FileExpress.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evteria.NetworkAssistant.R;

final class CountQueryHandler extends AsyncQueryHandler {
    final FileTransferActivity activity;

    public CountQueryHandler(FileTransferActivity paramFileTransferActivity, Context paramContext) {
        super(paramContext.getContentResolver());
        this.activity = paramFileTransferActivity;
    }

    protected final void onQueryComplete(int paramInt, Object paramObject, Cursor paramCursor) {
        super.onQueryComplete(paramInt, paramObject, paramCursor);
        // A null cursor leaves the button's text and animation unchanged.
        if (paramCursor != null) {
            int i = paramCursor.getCount();
            this.activity.titleBar.findButtonById(2).setTitleText(i + "");
            // Only token 4105 reaches the shake; 4104 and every other token just update the count.
            if (paramInt != 4104 && paramInt == 4105) {
                Animation localAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.shake);
                // Clearing any running animation first makes a second result restart the shake
                // from the beginning.
                this.activity.titleBar.findButtonById(2).clearAnimation();
                this.activity.titleBar.findButtonById(2).startAnimation(localAnimation);
            }
            paramCursor.close();
        }
    }
}
