/*
 * Click handler for one CheckBox that inverts its selection on every click and then notifies the
 * CheckBox's listener.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.view.View;

final class CheckBoxToggleListenerAlt
    implements View.OnClickListener
{
    final CheckBox checkBox;

    CheckBoxToggleListenerAlt(CheckBox paramCheckBox)
    {
        checkBox = paramCheckBox;
    }

    @Override
    public final void onClick(View paramView)
    {
        boolean bool = checkBox.isSelected();
        checkBox.setSelected(!bool);
        // The listener receives the value read back after the flip, not the negated old value.
        bool = checkBox.isSelected();
        checkBox.listener.onStateChanged(bool);
    }
}
