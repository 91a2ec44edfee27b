package com.evteria.NetworkAssistant.ui.layout;

/**
 * NetAdClickListener calls this each time its view is clicked.
 */
public abstract interface NetAdCallback {
    public abstract void onTrigger();
}
