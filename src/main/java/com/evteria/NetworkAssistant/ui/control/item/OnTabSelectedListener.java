/*
 * Callback taking a tab index; CompressTabClickListener calls it after the bar selects that tab.
 */
package com.evteria.NetworkAssistant.ui.control.item;

public abstract interface OnTabSelectedListener
{
    public abstract void onTabSelected(int paramInt);
}
