package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

/**
 * Clickable cell of a TitleBar. Its optional centred label is built on first use.
 */
public class TitleBar$TitleButton extends RelativeLayout
{
    final TitleBar owner;
    private TextView titleText;

    public TitleBar$TitleButton(TitleBar paramTitleBar, Context paramContext)
    {
        super(paramContext);
        owner = paramTitleBar;
    }

    /**
     * 2 px wide, full height and inset 2 px top and bottom. The rule given decides the side, for
     * example 9 for the left edge or 11 for the right.
     */
    public final void addDivider(int paramInt)
    {
        View localView = new View(owner.context);
        localView.setBackgroundResource(R.drawable.img_line_v);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(2, -1);
        localLayoutParams.setMargins(0, 2, 0, 2);
        localLayoutParams.addRule(paramInt);
        addView(localView, localLayoutParams);
    }

    public final void setButtonBackground(int paramInt)
    {
        setBackgroundResource(paramInt);
    }

    /**
     * Builds the label once. The text, bold style (1), colour and size are applied again on every
     * call.
     */
    public final void setTitleText(String paramString)
    {
        if (this.titleText == null)
        {
            this.titleText = new TextViewTTF(owner.context);
            // Writes the bar's shared buttonParams field and replaces what it held.
            owner.buttonParams = new RelativeLayout.LayoutParams(-2, -2);
            owner.buttonParams.addRule(13);
            addView(this.titleText, owner.buttonParams);
        }
        this.titleText.setText(paramString);
        this.titleText.setTypeface(null, 1);
        this.titleText.setTextColor(-5177600);
        this.titleText.setTextSize(18.0F);
    }
}
