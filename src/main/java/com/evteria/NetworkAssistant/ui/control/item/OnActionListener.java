/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.evteria.NetworkAssistant.ui.control.item;

public abstract interface OnActionListener
{
    public abstract void onAction();
}
