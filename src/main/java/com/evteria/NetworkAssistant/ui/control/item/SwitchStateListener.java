/*
 * Callback taking a boolean state; both CheckBox toggle listeners pass it the selection after
 * flipping it.
 */
package com.evteria.NetworkAssistant.ui.control.item;

public abstract interface SwitchStateListener
{
    public abstract void onStateChanged(boolean paramBoolean);
}
