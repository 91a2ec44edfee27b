/*
 * Builds a single-line row on a selector background: a left icon, a 17 sp label right of it, an
 * optional extra icon right after the label, and an arrow pinned to the right. Ids 1 and 3 are
 * what the label's and the extra icon's RIGHT_OF rules refer to. The setters change the icon
 * images or the label text, and make an icon visible if it is not shown.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class SingleListItem extends RelativeLayout
{
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView label;
    private ImageView extraIcon;
    private android.widget.RelativeLayout.LayoutParams params;

    public SingleListItem(Context context)
    {
        super(context);
        setBackgroundResource(R.drawable.selector_single_item);
        float density = getResources().getDisplayMetrics().density;
        // 13 dp is used on both sides of each icon.
        int rightMargin = (int)(13F * density);

        leftIcon = new ImageView(context);
        leftIcon.setId(1);
        rightIcon = new ImageView(context);
        rightIcon.setId(2);
        // The arrow image is set only here; the right icon has no setter.
        rightIcon.setImageResource(R.drawable.ic_arrow);

        this.params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.params.setMargins(rightMargin, 0, rightMargin, 0);
        addView(leftIcon, this.params);

        this.params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.params.setMargins(rightMargin, 0, rightMargin, 0);
        addView(rightIcon, this.params);

        label = new TextViewTTF(context);
        label.setId(3);
        label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        label.setTextSize(17F);
        this.params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.params.addRule(RelativeLayout.RIGHT_OF, 1);
        addView(label, this.params);

        // Starts with no image, so it takes no width until setExtraIcon gives it one.
        extraIcon = new ImageView(context);
        this.params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.params.addRule(RelativeLayout.RIGHT_OF, 3);
        addView(extraIcon, this.params);
    }

    public final void setLeftIcon(int resId)
    {
        // isShown is also false when an ancestor is hidden, in which case this only sets VISIBLE
        // on the icon itself.
        if (!leftIcon.isShown())
            leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(resId);
    }

    public final void setTitle(String s)
    {
        label.setText(s);
    }

    public final void setExtraIcon(int resId)
    {
        if(!extraIcon.isShown())
            extraIcon.setVisibility(View.VISIBLE);

        extraIcon.setImageResource(resId);
    }

    public final void setTitleRes(int resId)
    {
        label.setText(resId);
    }
}
