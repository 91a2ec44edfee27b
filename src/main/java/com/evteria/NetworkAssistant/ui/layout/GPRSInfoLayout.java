/*
 * Shows mobile traffic history as a rounded card that stacks a curve chart, a list and a
 * placeholder message. updateRecords is the single entry point for data: it replaces
 * trafficRecords, tells the list's GPRSInfoAdapter, which was built with this layout, to refresh,
 * passes the same list to the chart, and hides the message once at least one record exists.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.surface.GPRSCurveView;

import java.util.ArrayList;
import java.util.List;

public class GPRSInfoLayout extends RelativeLayout {
	
	private float density;
    private LayoutParams layoutParams;
    private LinearLayout.LayoutParams itemParams;
    private BlockLayout blockLayout;
    List trafficRecords;
    private GPRSCurveView curveView;
    Context context;
    private ListView listView;
    
    public GPRSInfoLayout(Context context) {
        super(context);
        trafficRecords = new ArrayList();

        this.context = context;
        density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        // 10 dp of padding on every side, e.g. 20 px at density 2.
        setPadding(padding, (int) (10 * density), padding,
                (int) (10 * density));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_label);
        layoutParams = new LayoutParams(-1, -1);
        addView(linearLayout, layoutParams);
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setBackgroundResource(R.drawable.bg_curve);
        itemParams = new LinearLayout.LayoutParams(-1, -2);
        linearLayout.addView(linearLayout1, itemParams);
        curveView = new GPRSCurveView(context);
        // The chart row is exactly as tall as getChartBottom reports, truncated to whole pixels.
        itemParams = new LinearLayout.LayoutParams(-1,
                (int) curveView.getChartBottom());
        linearLayout1.addView(curveView, itemParams);
        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setScrollbarFadingEnabled(true);
        listView.setCacheColorHint(0);
        listView.setSelector(R.drawable.selector_null);
        listView.setBackgroundResource(R.drawable.selector_null);
        listView.setFadingEdgeLength(0);
        listView.setPadding(0, 0, 0, (int) (10 * density));
        linearLayout.addView(listView);
        listView.setAdapter(new GPRSInfoAdapter(this));
        blockLayout = new BlockLayout(context);
        blockLayout.setMessage(getResources().getString(R.string.block_gprsinfo));
        itemParams = new LinearLayout.LayoutParams(-1, -1);
        // The message sits 3 times the padding, about 30 dp, in from each side of the card.
        itemParams.setMargins(padding * 3, 0, padding * 3, 0);
        linearLayout.addView(blockLayout, itemParams);
    }

    /**
     * The list must be non-null because size() is called on it. An empty list leaves the message's
     * visibility as it was, so once hidden it is not shown again here.
     */
    public final void updateRecords(List list) {
        trafficRecords = list;
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        curveView.setData(list);
        // 8 is View.GONE, so the message also gives up its space in the card.
        if (trafficRecords.size() > 0)
            blockLayout.setVisibility(8);
    }
}
