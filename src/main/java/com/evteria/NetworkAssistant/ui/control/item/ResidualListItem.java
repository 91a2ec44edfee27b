/*
 * Builds a 40 dp row with an icon on the left, a summary pinned to the right and a title filling
 * the space between, all vertically centered. The three views are kept in a ResidualItemHolder set
 * as the row's tag, so reused rows are updated through getTag.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResidualListItem extends RelativeLayout
{
    public ResidualListItem(Context context)
    {
        super(context);
        this.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout layout = new RelativeLayout(context);

        // calculate layout parameters using density;
        float density = getResources().getDisplayMetrics().density;
        int iconWidth = (int) (18F * density);
        int summaryRightMargin = (int) (10F * density);
        int relativeViewHeight = (int) (40F * density);

        RelativeLayout.LayoutParams params;

        // Inner layout with a fixed 40 dp height that carries all three children; the outer view
        // centers it vertically.
        addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, relativeViewHeight));

        ResidualItemHolder holder = new ResidualItemHolder(this);

        holder.icon = new ImageView(context);
        holder.icon.setId(1);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 18 dp on the outer side and 10 dp next to the title; the summary mirrors these margins,
        // so the row is symmetric.
        params.setMargins(iconWidth, 0, summaryRightMargin, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(holder.icon, params);

        holder.summary = new TextView(context);
        holder.summary.setId(2);
        holder.summary.setTextColor(Color.WHITE);
        holder.summary.setTextSize(14F);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(summaryRightMargin, 0, iconWidth, 0);
        layout.addView(holder.summary, params);

        holder.title = new TextView(context);
        holder.title.setTextColor(Color.WHITE);
        holder.title.setTextSize(14F);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF 1 and LEFT_OF 2 rely on the icon and summary ids set above and keep the title
        // between them.
        params.addRule(RelativeLayout.LEFT_OF, 2);
        params.addRule(RelativeLayout.RIGHT_OF, 1);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(holder.title, params);


        // Set complex holder to this view
        setTag(holder);
    }
}
