/*
 * Forwards every click to the OnViewClickListener in the owning RecommendListItem's listener
 * field, passing the clicked view unchanged; the field is read at click time.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.view.View;

final class RecommendClickListener
    implements View.OnClickListener
{
    final RecommendListItem owner;

    RecommendClickListener(RecommendListItem paramRecommendListItem)
    {
        owner = paramRecommendListItem;
    }

    @Override
    public final void onClick(View paramView)
    {
        owner.listener.onViewClicked(paramView);
    }
}
