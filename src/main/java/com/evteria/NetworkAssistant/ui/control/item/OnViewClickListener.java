/*
 * Callback taking a clicked View; RecommendClickListener passes each click through to it.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.view.View;

public abstract interface OnViewClickListener
{
    public abstract void onViewClicked(View paramView);
}
