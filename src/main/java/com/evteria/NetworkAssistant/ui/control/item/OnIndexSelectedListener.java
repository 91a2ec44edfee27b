/*
 * Callback taking an index; TabClickListener calls it with that index after MainTabBar.selectTab.
 */
package com.evteria.NetworkAssistant.ui.control.item;

public abstract interface OnIndexSelectedListener
{
    public abstract void onIndexSelected(int paramInt);
}
