package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.widget.ImageView;

import com.evteria.NetworkAssistant.R;

/**
 * Image-only switch whose drawable encodes selection and clickability. It has no thumb or
 * animation.
 */
public class SwitchListItem$SwitchView extends ImageView
{
    private boolean selected;
    private boolean enabledState;
    final SwitchListItem owner;

    public SwitchListItem$SwitchView(SwitchListItem paramSwitchListItem, Context paramContext)
    {
        super(paramContext);
        this.owner = paramSwitchListItem;
        // Sets enabledState and clickability and already shows the off image, before the
        // unclickable check below.
        setEnabled(true);
        if (paramSwitchListItem.unclickable)
        {
            setImageResource(R.drawable.unclick_switch_off);
            return;
        }
        setImageResource(R.drawable.img_switch_off);
    }

    /**
     * Returns the owner's selfRef, which is null during the owner's initViews.
     */
    public final SwitchListItem getParentItem()
    {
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
