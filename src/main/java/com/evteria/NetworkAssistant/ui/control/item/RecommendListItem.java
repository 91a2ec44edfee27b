/*
 * Builds a 60 dp recommendation row: an icon on the left, a download button on the right, and a
 * text column between them. The column holds a title with a summary at its right end, above a
 * two-line value text. Views are placed with RelativeLayout rules that refer to ids 1 (icon), 2
 * (button) and 21 (summary). The icon, title, summary and value are stored in a
 * RecommendItemHolder attached with setTag, so a reused row is filled through getTag. Button
 * clicks go to a RecommendClickListener built with this row.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

public class RecommendListItem extends RelativeLayout
{

    /**
     * Package-visible, so code in this package can read the listener stored by setListener.
     */
    OnViewClickListener listener;

    public RecommendListItem(Context context)
    {
        super(context);

        float density = getResources().getDisplayMetrics().density;
        int relativeViewHeight = (int) (60F * density);
        int margin = (int) (10F * density);
        int linearViewMargin = (int) (8F * density);
        // At density 2.0 the icon is 80 px with 16 px margins above and below, 112 px in all,
        // which fits the 120 px row.
        int iconSize = (int) (40F * density);
        int iconMargin = (int) (10F * density);
        int buttonHeight = (int) (30F * density);

        LayoutParams params;

        RecommendItemHolder viewHolder = new RecommendItemHolder(this);

        // Main view to hold all child components
        RelativeLayout mainView = new RelativeLayout(context);
        params = new LayoutParams(LayoutParams.FILL_PARENT, relativeViewHeight);
        addView(mainView, params);

        // Add icon
        viewHolder.icon = new ImageView(context);
        viewHolder.icon.setId(1);
        params = new LayoutParams(iconSize, iconSize);
        params.setMargins(iconMargin, linearViewMargin, iconMargin, linearViewMargin);
        mainView.addView(viewHolder.icon, params);

        // Add download button
        SimpleButton button = new SimpleButton(context);
        button.setId(2);
        button.setLabelWithSize("立即下载", 12);
        button.setBackgroundResource(R.drawable.selector_download_button);
        button.setOnClickListener(new RecommendClickListener(this));
        // The button is as wide as the row is tall: 60 dp by 30 dp.
        params = new LayoutParams(relativeViewHeight, buttonHeight);
        params.setMargins(iconMargin, 0, iconMargin, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainView.addView(button, params);

        // LinearLayout to contain title and value
        LinearLayout linearView = new LinearLayout(context);
        linearView.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // LEFT_OF 2 and RIGHT_OF 1 stretch the text column between the icon and the button, so
        // both of those views must already carry these ids.
        params.addRule(RelativeLayout.LEFT_OF, 2);
        params.addRule(RelativeLayout.RIGHT_OF, 1);
        mainView.addView(linearView, params);

        // Add a container for title and summary view
        RelativeLayout titleView = new RelativeLayout(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, linearViewMargin, 0, 0);
        linearView.addView(titleView, linearParams);

        // Add summary
        viewHolder.summary = new TextView(context);
        // Id 21 is what the title's LEFT_OF rule refers to.
        viewHolder.summary.setId(21);
        viewHolder.summary.setTextColor(Color.WHITE);
        viewHolder.summary.setTextSize(16);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleView.addView(viewHolder.summary, params);

        // Add title
        viewHolder.title = new TextView(context);
        viewHolder.title.setTextColor(Color.WHITE);
        viewHolder.title.setTextSize(16);
        viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.title.setSingleLine(true);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // LEFT_OF the summary together with ALIGN_PARENT_LEFT bounds the title, so a long title is
        // ellipsized on one line instead of running under the summary.
        params.addRule(RelativeLayout.LEFT_OF, 21);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(0, 0, margin, 0);
        titleView.addView(viewHolder.title, params);

        // Add value
        viewHolder.value = new TextView(context);
        viewHolder.value.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        viewHolder.value.setTextSize(12F);
        // Always two lines high; longer text ends in an ellipsis.
        viewHolder.value.setLines(2);
        viewHolder.value.setEllipsize(TextUtils.TruncateAt.END);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearView.addView(viewHolder.value, linearParams);

        // The adapter can recover the holder through getTag and fill the icon and texts of a
        // reused row.
        setTag(viewHolder);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////

    public final void setListener(OnViewClickListener onviewclicklistener)
    {
        listener = onviewclicklistener;
    }
}
