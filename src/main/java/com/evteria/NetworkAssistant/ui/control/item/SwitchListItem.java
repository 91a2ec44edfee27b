/*
 * Row view that lays out, left to right, an icon, a vertical title and subtitle block, an optional
 * info icon, and an image-based on/off switch pinned to the right edge. The views are created in
 * code, with ids 1 and 2 on the icon and the text block so that RelativeLayout rules can place the
 * others beside them. Selection lives in the nested SwitchView, and the item's isSelected and
 * setSelected pass straight through to it. The unclickable flag and the switch's enabled state
 * both choose which switch image is shown.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwitchListItem extends RelativeLayout
{
    private TextView titleView;
    private TextView subtitleView;
    private SwitchView switchView;
    private ImageView iconView;
    private ImageView infoIcon;
    private RelativeLayout.LayoutParams contentParams;
    /**
     * Turns dp sizes into pixels; for example, 16 dp at density 2.0 is 32 px.
     */
    private float density;
    private RelativeLayout.LayoutParams iconParams;
    /**
     * Points to this item once a constructor finishes; SwitchView.getParentItem returns it, so it
     * is null while initViews is still running.
     */
    SwitchListItem selfRef;
    private View customView;
    private Context context;
    /**
     * When true, SwitchView.setSelected picks the unclick images; it is read each time an image is
     * chosen.
     */
    boolean unclickable = false;
    /**
     * Views registered by addExtraView, whose visibility setExtraViewsVisibility sets together;
     * this item does not add them to its own layout.
     */
    private List extraViews = new ArrayList();

    public SwitchListItem(Context paramContext)
    {
        super(paramContext);
        this.context = paramContext;
        this.density = getResources().getDisplayMetrics().density;
        initViews();
        this.selfRef = this;
    }

    public SwitchListItem(Context paramContext, View paramView)
    {
        super(paramContext);
        this.context = paramContext;
        this.density = getResources().getDisplayMetrics().density;
        // Stored before initViews, which reads it to choose the content margin.
        this.customView = paramView;
        initViews();
        this.selfRef = this;
    }

    private void initViews()
    {
        // Base 16-dp margin in pixels; at density 1.5 this is 24, doubled to 48 when a custom view
        // was given.
        int i = (int)(16.0F * this.density);
        this.iconView = new ImageView(this.context);
        // Ids 1 and 2 let later rules place views to the right of the icon and of the text block.
        this.iconView.setId(1);
        this.iconParams = new RelativeLayout.LayoutParams(-2, -2);
        // 15 is CENTER_VERTICAL; -2 is WRAP_CONTENT.
        this.iconParams.addRule(15);
        addView(this.iconView, this.iconParams);
        LinearLayout localLinearLayout = new LinearLayout(this.context);
        localLinearLayout.setId(2);
        localLinearLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentParams = new RelativeLayout.LayoutParams(-2, -2);
        // A custom view gets a wider left margin
        if (this.customView != null)
            this.contentParams.setMargins(i * 2, 0, 0, 0);
         else
            this.contentParams.setMargins(i, 0, 0, 0);
        // Rule 1 is RIGHT_OF, here the icon with id 1.
        this.contentParams.addRule(1, 1);
        this.contentParams.addRule(15);
        addView(localLinearLayout, this.contentParams);
        this.titleView = new TextViewTTF(this.context);
        this.titleView.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        this.titleView.setTextSize(16);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        localLinearLayout.addView(this.titleView, -2, -2);
        this.subtitleView = new TextViewTTF(this.context);
        this.subtitleView.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        this.subtitleView.setTextSize(12);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        localLinearLayout.addView(this.subtitleView, -2, -2);
        // The subtitle starts GONE (8).
        this.subtitleView.setVisibility(8);
        // Built here, the switch sees unclickable still false, so it starts with the normal off
        // image.
        this.switchView = new SwitchView(this, this.context);
        // contentParams is replaced, so after construction it no longer refers to the text block's
        // params.
        this.contentParams = new RelativeLayout.LayoutParams(-2, -2);
        this.contentParams.addRule(15);
        this.contentParams.addRule(11);
        // Right margin of 16 dp less 5 px, pinned to the parent's right edge (11); at density 2.0
        // that is 32 - 5 = 27 px.
        this.contentParams.setMargins(0, 0, (int)(16.0F * this.density - 5.0F), 0);
        addView(this.switchView, this.contentParams);
    }

    public final void addInfoIcon()
    {
        // The icon view is created and added only once, placed RIGHT_OF the text block (id 2);
        // later calls only reset its image.
        if (this.infoIcon == null)
        {
            this.infoIcon = new ImageView(this.context);
            this.contentParams = new RelativeLayout.LayoutParams(-2, -2);
            this.contentParams.addRule(1, 2);
            this.contentParams.addRule(15);
            this.contentParams.setMargins((int)(8.0F * this.density), (int)(10.0F * this.density), (int)(8.0F * this.density), (int)(10.0F * this.density));
            addView(this.infoIcon, this.contentParams);
        }
        this.infoIcon.setImageResource(R.drawable.ic_info);
    }

    public final void addExtraView(View paramView)
    {
        this.extraViews.add(paramView);
    }

    /**
     * Returns null until addInfoIcon has run.
     */
    public final View getInfoIcon()
    {
        return this.infoIcon;
    }

    @Override
    public boolean isSelected()
    {
        // Reads the SwitchView's own selected field, not the state View keeps.
        return this.switchView.isSelected();
    }

    public final void setExtraViewsVisibility(int paramInt)
    {
        // An empty list leaves nothing to change.
        if (this.extraViews.size() > 0)
        {
            Iterator localIterator = this.extraViews.iterator();
            while (true)
            {
                if (!localIterator.hasNext())
                    return;
                ((View)localIterator.next()).setVisibility(paramInt);
            }
        }
    }

    @Override
    public void setSelected(boolean paramBoolean)
    {
        this.switchView.setSelected(paramBoolean);
    }

    /**
     * Only the flag changes; the switch image follows it the next time SwitchView.setSelected
     * runs.
     */
    public final void setSwitchClickable(boolean paramBoolean)
    {
        if (paramBoolean)
        {
            this.unclickable = false;
            return;
        }
        unclickable = true;
    }

    public final void setTitle(String paramString)
    {
        this.titleView.setText(paramString);
    }

    public final SwitchView getSwitchView()
    {
        return this.switchView;
    }

    public static class SwitchView extends ImageView
    {
        /**
         * Own selection and enabled flags, kept apart from the state View keeps.
         */
        private boolean selected;
        private boolean enabledState;
        final SwitchListItem owner;

        public SwitchView(SwitchListItem paramSwitchListItem, Context paramContext)
        {
            super(paramContext);
            this.owner = paramSwitchListItem;
            // Runs while selected is false, so it sets clickable and the normal off image before
            // the branch below picks the final one.
            setEnabled(true);
            if (paramSwitchListItem.unclickable)
            {
                setImageResource(R.drawable.unclick_switch_off);
                return;
            }
            setImageResource(R.drawable.img_switch_off);
        }

        public final SwitchListItem getParentItem()
        {
            // Reads selfRef, which is null until the owning item's constructor has finished.
            return this.owner.selfRef;
        }

        @Override
        public boolean isEnabled()
        {
            return this.enabledState;
        }

        @Override
        public boolean isSelected()
        {
            return this.selected;
        }

        /**
         * Not passed to super, so only clickable and the image change, and isEnabled reports
         * enabledState. When disabled, the unclick images are used whatever the owner's
         * unclickable flag says.
         */
        @Override
        public void setEnabled(boolean paramBoolean)
        {
            this.enabledState = paramBoolean;
            if (!paramBoolean)
            {
                setClickable(false);
                if (this.selected)
                {
                    setImageResource(R.drawable.unclick_switch_on);
                    return;
                }
                setImageResource(R.drawable.unclick_switch_off);
                return;
            }
            setClickable(true);
            if (this.selected)
            {
                setImageResource(R.drawable.img_switch_on);
                return;
            }
            setImageResource(R.drawable.img_switch_off);
        }

        // The image depends on the selection and on whether the owning item is clickable
        @Override
        public void setSelected(boolean paramBoolean)
        {
            // Not passed to super; isSelected reads this field. Whichever of setEnabled and
            // setSelected runs last decides the image: setEnabled(false) and then
            // setSelected(true), with unclickable false, ends on img_switch_on.
            this.selected = paramBoolean;
            if (paramBoolean)
            {
                if (this.owner.unclickable)
                {
                    setImageResource(R.drawable.unclick_switch_on);
                    return;
                }
                setImageResource(R.drawable.img_switch_on);
                return;
            }
            if (this.owner.unclickable)
            {
                setImageResource(R.drawable.unclick_switch_off);
                return;
            }
            setImageResource(R.drawable.img_switch_off);
        }
    }
}
