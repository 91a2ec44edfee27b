/*
 * Builds a list row with a 40 dp top strip split into a left and a right cell, holding a title
 * text and a time text, with a dashed line under the strip. The two text views are stored in a
 * MonitorLogHolder attached with setTag. Code reusing the row can therefore fetch the holder with
 * getTag and set the text without searching the view tree.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.surface.DashLine;

public class MonitorLogListItem extends RelativeLayout
{
    /**
     * Holder whose titleView and timeView are filled in below.
     */
    private MonitorLogHolder viewHolder;
    private RelativeLayout.LayoutParams topParams;
    private LinearLayout.LayoutParams linearParams;

    public MonitorLogListItem(Context context)
    {
        super(context);
        this.viewHolder = new MonitorLogHolder(this);

        // calculate layout paramters using density
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10F * density);
        int topViewHeight = (int) (40F * density);

        LinearLayout topView = new LinearLayout(context);
        // Id 1 is what the dash line's BELOW rule refers to.
        topView.setId(1);
        topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, topViewHeight);
        topParams.setMargins(padding, 0, padding, 0);
        addView(topView, topParams);

        // Add horizontal dash line
        DashLine dashLine = new DashLine(context);
        // Height is a raw 2 px and is not scaled by density.
        topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 2);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topParams.setMargins(padding, 0, padding, 0);
        // Combined with ALIGN_PARENT_BOTTOM, this keeps the line under the strip and at the bottom
        // of the row.
        topParams.addRule(RelativeLayout.BELOW, 1);
        addView(dashLine, topParams);

        LinearLayout leftHolder = new LinearLayout(context);
        leftHolder.setGravity(Gravity.CENTER_VERTICAL);
        linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0F);
        topView.addView(leftHolder, linearParams);

        LinearLayout rightHolder = new LinearLayout(context);
        rightHolder.setGravity(Gravity.CENTER_VERTICAL);
        // Weights 1 and 2.7 give the left cell 1/3.7 of the strip width, about 27%, and the right
        // cell about 73%.
        linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 2.7F);
        topView.addView(rightHolder, linearParams);


        viewHolder.titleView = new TextViewTTF(context);
        viewHolder.titleView.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        viewHolder.titleView.setTextSize(14F);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins((int) (3F * density), 0, 0, 0);
        leftHolder.addView(viewHolder.titleView, linearParams);

        viewHolder.timeView = new TextViewTTF(context);
        viewHolder.timeView.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        viewHolder.timeView.setTextSize(14F);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 17 dp left margin indents the time from the start of its cell.
        linearParams.setMargins((int) (17F * density), 0, 0, 0);
        rightHolder.addView(viewHolder.timeView, linearParams);

        // Set holder to this complex view
        setTag(viewHolder);
    }
}
