/*
 * Builds one list row: a 40dp title bar whose width is split equally between a title and two
 * icon-and-text ItemBlocks, with a dashed divider under it. The child views are stored in a
 * GPRSInfoHolder set as the row's tag, so code holding the row reaches them through getTag()
 * instead of searching the hierarchy.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.surface.DashLine;
import android.widget.ImageView;
import android.widget.TextView;

public class GPRSInfoListItem extends RelativeLayout {

    public GPRSInfoListItem(Context context) {
        super(context);
        GPRSInfoHolder viewHolder = new GPRSInfoHolder(this);
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (density * 10);

        RelativeLayout.LayoutParams params;
        LinearLayout.LayoutParams linearParams;

        LinearLayout titleLayout = new LinearLayout(context);
        // Id 1 lets the divider be placed BELOW this bar.
        titleLayout.setId(1);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(titleLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (density * 40)));

        DashLine divide = new DashLine(context);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 2);
        // Aligned to the bottom and placed below the title bar, so the 2 px dashed line sits at
        // the row's foot, inset by 10dp on each side.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.setMargins(margin, 0, margin, 0);
        params.addRule(BELOW, 1);
        this.addView(divide, params);

        viewHolder.titleView = new TextViewTTF(context);
        viewHolder.titleView.setTextColor(getResources().getColor(R.color.color_text_gray));
        viewHolder.titleView.setTextSize(14);
        // Zero width with weight 1 for the title and for each block gives each of the three a
        // third of the bar's width.
        linearParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
        // The title is indented by twice the margin, which is 20dp.
        linearParams.setMargins(margin * 2, 0, 0, 0);
        titleLayout.addView(viewHolder.titleView, linearParams);

        viewHolder.firstBlock = new ItemBlock(this, context);
        linearParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
        titleLayout.addView(viewHolder.firstBlock, linearParams);

        viewHolder.secondBlock = new ItemBlock(this, context);
        linearParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
        titleLayout.addView(viewHolder.secondBlock, linearParams);

        this.setTag(viewHolder);
    }

    public static class ItemBlock extends LinearLayout {

        /**
         * The row that created this block, fixed at construction.
         */
        final GPRSInfoListItem owner;
        private ImageView iconView;
        private TextView textView;

        public ItemBlock(GPRSInfoListItem parent, Context context) {
            super(context);
            this.owner = parent;

            this.setGravity(Gravity.CENTER_VERTICAL);

            iconView = new ImageView(context);
            this.addView(iconView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            textView = new TextViewTTF(context);
            textView.setTextSize(14);

            this.addView(textView, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        public final void setIconResource(int resId) {
            iconView.setImageResource(resId);
        }

        /**
         * colorResId is a color resource id resolved through getResources(), not a packed color
         * value.
         */
        public final void setTextWithColor(String text, int colorResId) {
            textView.setText(text);
            textView.setTextColor(getResources().getColor(colorResId));
        }

    }
}
