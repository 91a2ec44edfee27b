/*
 * Builds a settings-style row: a vertical title block on the left, an arrow pinned to the right,
 * and an optional value text filling the space between them. Both constructors store context and
 * density before initViews, which reads them. The second constructor also stores an accessory view
 * first, so initViews can widen the left margin. The value text stays GONE until setValue shows
 * it. setEnabled keeps its own flag, read back by isEnabled, and switches the title color and
 * arrow image between the enabled and disabled looks.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class SimpleListItem extends RelativeLayout
{
    private TextView valueView, titleView;
    private TextView subtitleView;
    /**
     * Only used to choose the left margin of the title block.
     */
    private View accessory;
    private ImageView arrowView;
    private RelativeLayout.LayoutParams params;
    private Context context;
    private float density;
    /**
     * Starts false; isEnabled reports this flag instead of the framework state.
     */
    private boolean enabledFlag; 


    public SimpleListItem(Context context)
    {
        super(context);
        this.context = context;
        this.density = getResources().getDisplayMetrics().density;
        initViews();
    }

    public SimpleListItem(Context context, View view)
    {
        super(context);
        this.context = context;
        this.density = getResources().getDisplayMetrics().density;
        accessory = view;
        initViews();
    }

    /**
     * Relies on density, context and accessory being set already.
     */
    private void initViews()
    {
        int padding = (int)(16F * density);

        LinearLayout linearLayout = new LinearLayout(context);
        // Ids 2 and 3 are what the value view's RIGHT_OF and LEFT_OF rules refer to.
        linearLayout.setId(2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With an accessory the left margin doubles to 32 dp; otherwise it is 16 dp.
        if(accessory != null)
            this.params.setMargins(padding * 2, 0, padding, 0);
        else
            this.params.setMargins(padding, 0, padding, 0);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(linearLayout, this.params);

        this.titleView = new TextViewTTF(context);
        this.titleView.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        this.titleView.setTextSize(16F);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(this.titleView);

        subtitleView = new TextViewTTF(context);
        subtitleView.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        subtitleView.setTextSize(16F);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(subtitleView);
        // A hidden subtitle takes no space in the vertical block.
        subtitleView.setVisibility(View.GONE);

        arrowView = new ImageView(context);
        arrowView.setId(3);
        arrowView.setImageResource(R.drawable.ic_arrow);
        this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.params.setMargins(0, 0, (int)(16F * density), 0);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.params.addRule(ALIGN_PARENT_RIGHT);
        this.addView(arrowView, this.params);

        this.valueView = new TextViewTTF(context);
        this.valueView.setGravity(Gravity.RIGHT);
        this.valueView.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        this.valueView.setTextSize(16F);
        // FILL_PARENT bounded by RIGHT_OF 2 and LEFT_OF 3 makes the value span the gap, and
        // gravity RIGHT places its text next to the arrow.
        this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.params.setMargins(0, 0, (int)(10F * density), 0);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.params.addRule(RelativeLayout.RIGHT_OF, 2);
        this.params.addRule(RelativeLayout.LEFT_OF, 3);
        this.addView(this.valueView, this.params);
        this.valueView.setVisibility(View.GONE);
    }

    /**
     * Returns the current text even while the value view is hidden.
     */
    public final String getValue()
    {
        return valueView.getText().toString();
    }

    public final void setTitle(String s)
    {
        // The title is parsed as HTML, so markup in s is rendered and a literal < must be escaped.
        titleView.setText(Html.fromHtml(s));
    }

    public final void setValue(String s)
    {
        // isShown is also false when an ancestor is hidden; setting VISIBLE in that case only
        // affects this view's own flag.
        if(!valueView.isShown())
            valueView.setVisibility(View.VISIBLE);

        valueView.setText(s);
    }

    @Override
    public boolean isEnabled()
    {
        return enabledFlag;
    }

    @Override
    public void setEnabled(boolean flag)
    {
        enabledFlag = flag;
        super.setEnabled(flag);
        int disable = getResources().getColor(R.color.color_text_gray_dark);
        int enable = getResources().getColor(R.color.color_text_gray_light);

        setClickable(flag);
        if(!flag)
            titleView.setTextColor(disable);
        else
            titleView.setTextColor(enable);

        int iconResId = flag ? R.drawable.ic_arrow : R.drawable.ic_arrow_not_enabled;
        arrowView.setImageResource(iconResId);
    }
}
