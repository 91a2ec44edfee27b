/*
 * A RelativeLayout used as a button, with a centered text label and an enabled or disabled look.
 * Each label setter creates the label on its first call and afterwards only updates it. The
 * overridden setBackgroundResource records the last background set through it, and setEnabledState
 * restores that background when enabling. The disabled background is applied through the
 * superclass, so the recorded one is not overwritten.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

public class SimpleButton extends RelativeLayout
{
    private Context context;
    private TextView label;
    private RelativeLayout.LayoutParams labelParams;
    private boolean enabled;
    /**
     * Background to show when enabled; it stays 0 until setBackgroundResource runs.
     */
    private int backgroundResId;


    public SimpleButton(Context context)
    {
        super(context);
        this.context = context;
        // Goes through the override, so backgroundResId holds the green selector before
        // setEnabledState(true) reapplies it.
        setBackgroundResource(R.drawable.selector_button_green);
        setEnabledState(true);
    }

    public final void setLabelRes(int resId)
    {
        if (label == null)
        {
            label = new TextViewTTF(context);
            label.setTextSize(14);
            label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
            labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(label, labelParams);
        }
        label.setText(resId);
    }

    public final void setLabel(String s)
    {
        if (label == null)
        {
            label = new TextViewTTF(context);
            label.setTextSize(14);
            label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
            labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(label, labelParams);
        }
        label.setText(s);
    }

    /**
     * A new label starts at 12 sp, but size then replaces that on every call.
     */
    public final void setLabelWithSize(String s, int size)
    {
        if (label == null)
        {
            label = new TextViewTTF(context);
            label.setTextSize(12);
            label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
            labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(label, labelParams);
        }
        label.setTextSize(size);
        label.setText(s);
    }

    /**
     * Enabling makes the view clickable again, reapplies backgroundResId and sets the light text
     * color. Disabling makes it unclickable and switches to the dark text color.
     */
    public final void setEnabledState(boolean flag)
    {
        enabled = flag;
        if (enabled)
        {
            setClickable(true);
            setBackgroundResource(backgroundResId);
            if (label != null)
                label.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        } else
        {
            setClickable(false);
            // Calling super skips the override, so backgroundResId keeps the enabled background
            // for a later re-enable.
            super.setBackgroundResource(R.drawable.bg_button_not_enabled);
            if (label != null)
                label.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        }
        invalidate();
    }

    @Override
    public void setBackgroundResource(int resId)
    {
        super.setBackgroundResource(resId);
        backgroundResId = resId;
    }
}
