/*
 * A ListView that skips scrollbar setup from attributes and offers shared layout params that match
 * the parent in both dimensions.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.AbsListView;
import android.widget.ListView;

public class SpeedListView extends ListView
{
    public static AbsListView.LayoutParams defaultLayoutParams;
    protected SpeedListView(Context context)
    {
        super(context);
    }

    /**
     * Empty, so no scrollbars are initialized from the TypedArray.
     */
    @Override
    protected void initializeScrollbars(TypedArray typedarray)
    {
    }

    static
    {
        // -1 is MATCH_PARENT for both width and height.
        defaultLayoutParams = new AbsListView.LayoutParams(-1, -1);
    }
}
