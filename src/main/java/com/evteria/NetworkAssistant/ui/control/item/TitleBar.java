/*
 * Title bar that builds its title text and 50-dp-wide buttons in code and positions them with
 * RelativeLayout rules keyed to view ids. The login button takes id 1 and double width,
 * addButtonLeftOf places id 2 beside it, and a single-line title is laid out between ids 3 and 2.
 * Every added button is kept in a list for findButtonById, and the title view is created on first
 * use and reused until clearButtons. The buttonParams field is overwritten by each add call and by
 * TitleButton.setTitleText.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TitleBar extends RelativeLayout
{
    Context context;
    private float density;
    /**
     * Scratch params replaced by every add method, both title setters and
     * TitleButton.setTitleText; it only ever holds the latest.
     */
    RelativeLayout.LayoutParams buttonParams;
    private TextView titleView;
    /**
     * Every button added, in insertion order, searched by findButtonById.
     */
    private List buttons = new ArrayList();

    public TitleBar(Context paramContext)
    {
        super(paramContext);
        this.context = paramContext;
        setBackgroundResource(R.drawable.bg_titlebar);
        // Converts the 50-dp button width to pixels, for example 50 × 3.0 = 150 px.
        this.density = getResources().getDisplayMetrics().density;
    }

    public final TitleButton addButtonLeftOf(int paramInt1, int paramInt2, int[] paramArrayOfInt, int paramInt3, View.OnClickListener paramOnClickListener)
    {
        TitleButton localTitleButton = new TitleButton(this, this.context);
        // Every button from this method gets id 2, the id the single-line title stays left of.
        localTitleButton.setId(2);
        int i = (int)(50.0F * this.density);
        this.buttonParams = new RelativeLayout.LayoutParams(i, -1);
        // paramArrayOfInt needs at least one element. 0 puts the button LEFT_OF id 1 with a
        // divider on its own left edge, 1 puts it RIGHT_OF id 1 with the divider on its right; any
        // other value adds neither.
        if (paramArrayOfInt[0] == 0)
        {
            this.buttonParams.addRule(0, 1);
            localTitleButton.addDivider(9);
        }
        else if (paramArrayOfInt[0] == 1)
        {
            this.buttonParams.addRule(1, 1);
            localTitleButton.addDivider(11);
        }
        localTitleButton.setButtonBackground(paramInt3);
        addView(localTitleButton, this.buttonParams);
        this.buttons.add(localTitleButton);
        localTitleButton.setOnClickListener(paramOnClickListener);
        return localTitleButton;
    }

    public final TitleButton addEdgeButton(int paramInt1, int[] paramArrayOfInt, int paramInt2, View.OnClickListener paramOnClickListener)
    {
        TitleButton localTitleButton = new TitleButton(this, this.context);
        localTitleButton.setId(paramInt1);
        int i = (int)(50.0F * this.density);
        this.buttonParams = new RelativeLayout.LayoutParams(i, -1);
        // 0 pins the button to the parent's left edge with the divider on its right side, 1 pins
        // it to the right edge with the divider on its left; other values leave it unpositioned.
        if (paramArrayOfInt[0] == 0)
        {
            this.buttonParams.addRule(9);
            localTitleButton.addDivider(11);
        }
        else if (paramArrayOfInt[0] == 1)
        {
            this.buttonParams.addRule(11);
            localTitleButton.addDivider(9);
        }
        localTitleButton.setButtonBackground(paramInt2);
        addView(localTitleButton, this.buttonParams);
        this.buttons.add(localTitleButton);
        localTitleButton.setOnClickListener(paramOnClickListener);
        return localTitleButton;
    }

    public final TitleButton addLoginButton(int paramInt1, int[] paramArrayOfInt, int paramInt2, View.OnClickListener paramOnClickListener)
    {
        TitleButton localTitleButton = new TitleButton(this, this.context);
        // Id 1 is the anchor that addButtonLeftOf positions against.
        localTitleButton.setId(1);
        int i = (int)(50.0F * this.density);
        // Twice the normal width, 100 dp.
        this.buttonParams = new RelativeLayout.LayoutParams(i * 2, -1);
        if (paramArrayOfInt[0] == 0)
        {
            this.buttonParams.addRule(9);
            localTitleButton.addDivider(11);
        }
        else if (paramArrayOfInt[0] == 1)
        {
            this.buttonParams.addRule(11);
            localTitleButton.addDivider(9);
        }
        localTitleButton.setButtonBackground(R.drawable.selector_pcs_login);
        addView(localTitleButton, this.buttonParams);
        this.buttons.add(localTitleButton);
        localTitleButton.setOnClickListener(paramOnClickListener);
        return localTitleButton;
    }

    public final void clearButtons()
    {
        // Also drops titleView, so the next setTitle or setSingleLineTitle builds a fresh view.
        removeAllViews();
        this.buttons.clear();
        this.titleView = null;
    }

    public final TitleButton findButtonById(int paramInt)
    {
        // Searches in insertion order and returns the first button with the id, or null; several
        // addButtonLeftOf buttons share id 2, so only the first of them is found.
        Iterator localIterator = this.buttons.iterator();
        TitleButton localTitleButton;
        do
        {
            if (!localIterator.hasNext())
                return null;
            localTitleButton = (TitleButton)localIterator.next();
        }
        while (localTitleButton.getId() != paramInt);
        return localTitleButton;
    }

    public final void setSingleLineTitle(String paramString, int paramInt1, int paramInt2)
    {
        // Setup happens only on creation: if setTitle made the view first, this call just changes
        // the text, and the single-line and ellipsize settings are never applied.
        if (this.titleView == null)
        {
            this.titleView = new TextViewTTF(this.context);
            this.titleView.setSingleLine(true);
            this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            this.titleView.setTextSize(20.0F);
            this.titleView.setTextColor(-1);
            // Gravity 17 centres the text; the colour -1 is white.
            this.titleView.setGravity(17);
            this.buttonParams = new RelativeLayout.LayoutParams(-2, -2);
            // Placed RIGHT_OF id 3 and LEFT_OF id 2, the addButtonLeftOf buttons, and centred in
            // the parent (13).
            this.buttonParams.addRule(1, 3);
            this.buttonParams.addRule(0, 2);
            this.buttonParams.addRule(13);
            addView(this.titleView, this.buttonParams);
        }
        this.titleView.setText(paramString);
    }

    public final void setTitle(String paramString)
    {
        // Created once and centred in the parent (13); a view made earlier by setSingleLineTitle
        // keeps its single-line setup.
        if (this.titleView == null)
        {
            this.titleView = new TextViewTTF(this.context);
            this.titleView.setTextSize(20.0F);
            this.titleView.setTextColor(-1);
            this.buttonParams = new RelativeLayout.LayoutParams(-2, -2);
            this.buttonParams.addRule(13);
            addView(this.titleView, this.buttonParams);
        }
        this.titleView.setText(paramString);
    }

    public static class TitleButton extends RelativeLayout
    {
        final TitleBar owner;
        private TextView titleText;

        public TitleButton(TitleBar paramTitleBar, Context paramContext)
        {
            super(paramContext);
            owner = paramTitleBar;
        }

        /**
         * Adds a 2-px-wide, full-height line with 2-px top and bottom margins, aligned by the
         * given RelativeLayout rule, such as 9 for the left edge or 11 for the right.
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

        public final void setTitleText(String paramString)
        {
            // Created once per button and centred; creating it overwrites the owning TitleBar's
            // buttonParams.
            if (this.titleText == null)
            {
                this.titleText = new TextViewTTF(owner.context);
                owner.buttonParams = new RelativeLayout.LayoutParams(-2, -2);
                owner.buttonParams.addRule(13);
                addView(this.titleText, owner.buttonParams);
            }
            this.titleText.setText(paramString);
            // Style 1 is bold; the typeface, colour and 18-sp size are applied again on every
            // call.
            this.titleText.setTypeface(null, 1);
            this.titleText.setTextColor(-5177600);
            this.titleText.setTextSize(18.0F);
        }
    }
}
