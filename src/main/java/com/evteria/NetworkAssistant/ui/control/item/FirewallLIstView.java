/*
 * A ListView with no dividers, no fading edge, a transparent cache color hint and scrollbars
 * overlaid outside the padding. Both constructors apply the same settings, and the second one also
 * records a tag.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

public class FirewallLIstView extends ListView {
    /**
     * The field is static, so every instance sees the density from the most recently constructed
     * one.
     */
    public static float density;
    public static AbsListView.LayoutParams defaultLayoutParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

    private Context context;
    /**
     * Also static: each call to the two-argument constructor replaces the tag for every instance.
     */
    static String tag;

    public FirewallLIstView(Context context) {
        super(context);

        this.context = context;
        setDividerHeight(0);
        setFadingEdgeLength(0);
        setClickable(false);
        setCacheColorHint(0);
        setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        density = this.context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public FirewallLIstView(Context context, String tag) {
        super(context);
        FirewallLIstView.tag = tag;
        this.context = context;

        setDividerHeight(0);
        setFadingEdgeLength(0);
        setClickable(false);
        setCacheColorHint(0);
        setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        density = this.context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

}
